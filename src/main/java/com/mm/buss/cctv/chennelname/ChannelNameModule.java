package com.mm.buss.cctv.chennelname;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads and writes the channel titles ("ChannelTitle" config) through a logged-in handle. The
 * calls are synchronous, so they belong on a background thread.
 */
public class ChannelNameModule {

	public static ChannelNameModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final ChannelNameModule instance = new ChannelNameModule();
	}

	private ChannelNameModule() {
	}

	/**
	 * Adds the title of the channel, or of every channel of the device for -1, to names in channel
	 * order. Returns 0, or the error of the first channel that fails; the titles read before it
	 * stay in names.
	 */
	public int getChannelNames(LoginHandle loginHandle, int channel, List<String> names) {
		int first = channel == -1 ? 0 : channel;
		int last = channel == -1 ? loginHandle.channelNumber - 1 : channel;
		for (int i = first; i <= last; i++) {
			AV_CFG_ChannelName name = new AV_CFG_ChannelName();
			IN_GetNewDevConfig in = new IN_GetNewDevConfig();
			in.nChannelID = i;
			in.nStrCommand = "ChannelTitle";
			OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
			out.outData = name;
			if (!CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out)) {
				return out.nErrorCode;
			}
			names.add(new String(name.szName, StandardCharsets.UTF_8).trim());
		}
		return 0;
	}

	/**
	 * Returns 0, or the error code. A title longer than the device's field is cut.
	 */
	public int setChannelName(long loginHandle, int channel, String channelName) {
		AV_CFG_ChannelName name = new AV_CFG_ChannelName();
		byte[] bytes = channelName.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, name.szName, 0, Math.min(bytes.length, name.szName.length - 1));
		IN_SetNewDevConfig in = new IN_SetNewDevConfig();
		in.nChannelID = channel;
		in.nCommand = "ChannelTitle";
		in.nCommandObject = name;
		OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
		return CommonConfigServer.instance().setNewDevConfig(loginHandle, in, out) ? 0 : out.nErrorCode;
	}
}
