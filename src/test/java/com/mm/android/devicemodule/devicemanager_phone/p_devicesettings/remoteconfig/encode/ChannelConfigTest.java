/*
 * Opens Channel 1's stream encode settings on the recorder and checks the starting bit rate of 512
 * and that audio is off. It then types 768, turns audio on and saves, and leaves and reopens the
 * channel to check that both values come back.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.encode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Encode settings of the stand-in recorder: bit rate and audio of a stream set, left and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {

    @Test
    public void bitRateAndAudioAreKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Remote settings", "wait 2000", "tap Encode", "wait 500", "tap Stream", "wait 1000", "tap Channel 1", "wait 2000");
        // Starting values, so the later checks show a change: 512 becomes 768, and audio goes from
        // off to on.
        assertEquals("512", text(d, "bitrate_text"));
        assertFalse(d.find("audio_enable_btn").isSelected());
        // Back returns to the stream list, so only Stream and Channel 1 need to be tapped again.
        run(d, "type bitrate_text 768", "tap audio_enable_btn", "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap Stream", "wait 1000", "tap Channel 1", "wait 2000");
        assertEquals("768", text(d, "bitrate_text"));
        assertTrue(d.find("audio_enable_btn").isSelected());
    }
}
