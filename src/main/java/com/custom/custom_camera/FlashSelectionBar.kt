/*
 * Compound view that inflates a row of flash icons and turns clicks into numeric flash codes for a
 * FlashListener. Clicking off, auto or on copies that icon onto the switch view and reports 0, 1
 * or 2. Clicking the switch view reports 3 and leaves its image unchanged. If no listener is set,
 * a click only updates the icon. init must call initViews before initListeners, because the
 * listeners are attached to the lateinit views.
 */
package com.custom.custom_camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import camera.FlashListener

class FlashSelectionBar(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet), View.OnClickListener {

    var mOnFlashSelectionListener: FlashListener? = null

    private lateinit var flashOffView: ImageView

    private lateinit var flashAutoView: ImageView

    private lateinit var flashOnView: ImageView

    private lateinit var flashSwitchView: ImageView

    init {
        inflate(context, R.layout.view_flash_modes, this)
        initViews()
        initListeners()
    }

    fun initViews() {
        flashOffView = findViewById(R.id.iv_flash_off)
        flashAutoView = findViewById(R.id.iv_flash_auto)
        flashOnView = findViewById(R.id.iv_flash_on)
        flashSwitchView = findViewById(R.id.iv_flash_switch)
    }

    fun initListeners() {
        flashOffView.setOnClickListener(this)
        flashAutoView.setOnClickListener(this)
        flashOnView.setOnClickListener(this)
        flashSwitchView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Matches on the clicked view's id. For example, tapping flashAutoView shows flash_auto on
        // the switch view and sends 1.
        when (view?.id) {
            flashOffView.id -> {
                flashSwitchView.setImageDrawable(resources.getDrawable(R.mipmap.flash_off))
                mOnFlashSelectionListener?.onFlashSelected(0)
            }
            flashAutoView.id -> {
                flashSwitchView.setImageDrawable(resources.getDrawable(R.mipmap.flash_auto))
                mOnFlashSelectionListener?.onFlashSelected(1)
            }
            flashOnView.id -> {
                flashSwitchView.setImageDrawable(resources.getDrawable(R.mipmap.flash_on))
                mOnFlashSelectionListener?.onFlashSelected(2)
            }
            flashSwitchView.id -> {
                // Code 3 is the only one reported without changing an image here.
                mOnFlashSelectionListener?.onFlashSelected(3)
            }
        }
    }

    fun setListener(listener: FlashListener) {
        this.mOnFlashSelectionListener = listener
    }

}
