/*
 * Shows a settings screen with one toggle, an ImageView whose selected state stands for on/off,
 * that controls a stored boolean preference. onCreate loads the current value into mIsOpen, then
 * connects the title back button and the toggle to this activity's onClick. Turning the toggle on
 * first asks for confirmation in a dialog, while turning it off applies at once. setFlurryEnable
 * writes the preference, updates the toggle's selected state and updates mIsOpen, so after any
 * change mIsOpen matches what the toggle shows.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.mobilecommon.dialog.CommonAlertDialog

class UniUserExperienceActivity : BaseActivity(),View.OnClickListener {
    /**
     * On/off state of the toggle; onClick reads it to choose between asking for confirmation and
     * disabling directly.
     */
    private var mIsOpen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_experience_layout)
        // initData must run before initCheckBox, because initCheckBox copies mIsOpen into the
        // toggle; the other order would always show the toggle off.
        initData()
        initTitle()
        initCheckBox()
    }

    private fun exit() {
        this.finish()
        // Called right after finish so the closing transition uses these animations instead of the
        // default ones.
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
    }

    private fun initData() {
        mIsOpen = SharedPreferUtility.enableFlurry(this)
    }

    private fun initTitle() {
        // The cast is nullable, so a layout without this view skips the setup instead of throwing.
        var leftImage = this.findViewById(R.id.title_left_image) as ImageView?
        if (leftImage != null) {
            leftImage.setBackgroundResource(R.drawable.title_btn_back)
            leftImage.visibility = View.VISIBLE
            leftImage.setOnClickListener(this)
        }

        var tv = this.findViewById(R.id.title_center) as TextView?
        if (tv != null) {
            tv.setText(R.string.user_experience)
        }
    }

    private fun initCheckBox() {
        var cb = this.findViewById(R.id.user_experience_checkbox) as ImageView?
        if (cb != null) {
            cb.setOnClickListener(this)
            // Selected means enabled; this is the only visual sign of the stored value.
            cb.isSelected = mIsOpen
        }
    }

    private fun setFlurryEnable(enable: Boolean) {
        val settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE)
        val sharedPreferencesEditor = settings.edit()
        sharedPreferencesEditor.putBoolean("flurryEnable", enable)
        // commit writes synchronously, so the value is stored before the toggle and mIsOpen change
        // below.
        sharedPreferencesEditor.commit()
        var cb = this.findViewById(R.id.user_experience_checkbox) as ImageView?
        if (cb != null) {
            cb.isSelected = enable
        }
        mIsOpen = enable
    }

    override fun onClick(view: View?) {
        var id = view?.id
        when(id) {
            com.Clearview.Direct.R.id.title_left_image -> {
                exit()
            }
            com.Clearview.Direct.R.id.user_experience_checkbox -> {
                // Enabling needs the user's confirmation, and cancel passes a null listener so
                // nothing changes; disabling skips the dialog.
                if (!mIsOpen) {
                    CommonAlertDialog.Builder(this)
                            .setMessage(R.string.user_experience_alert)
                            .setNegativeButton(R.string.common_cancel, null)
                            .setPositiveButton(R.string.common_confirm, object : CommonAlertDialog.OnClickListener {
                                override fun onClick(dialogInterface: CommonAlertDialog?, i: Int) {
                                    // mIsOpen is read when the button is tapped, not when the
                                    // dialog was built; for example, false at tap time calls
                                    // setFlurryEnable(true).
                                    setFlurryEnable(!mIsOpen)
                                }
                            })
                            .show()
                } else {
                    setFlurryEnable(!mIsOpen)
                }
            }
        }
    }
}
