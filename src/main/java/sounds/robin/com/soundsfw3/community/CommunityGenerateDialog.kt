/*
 * Shows a dialog where the user types a sound prompt and submits it for generation. The view
 * fields are looked up lazily, so they are usable only once the view exists. onViewCreated
 * attaches the text watcher and click handler and opens the keyboard. A submit passes the trimmed
 * text to generateSound, which checks the word count and then runs generate and refresh on the
 * activity-scoped CommunityViewModel inside lifecycleScope. The dialog closes on success; on
 * failure it shows a snackbar and restores the submit state.
 */
package sounds.robin.com.soundsfw3.community

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import keyboard.hideKeyboard
import keyboard.showKeyboard
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.R

class CommunityGenerateDialog : DialogFragment() {

    /**
     * Scoped to the activity, so the list refreshed after generation is the same one the hosting
     * screen observes.
     */
    private val viewModel: CommunityViewModel by activityViewModels()
    /**
     * Resolved on first access through view!!, so it must not be touched before onCreateView
     * returns, or it throws.
     */
    private val inputField: TextInputEditText by lazy { findInputFieldView() }
    private val progressBar: View by lazy { findProgressBarView() }
    private val submitButton: View by lazy { findSubmitButtonView() }

    private fun findSubmitButtonView(): View {
        return view?.findViewById<View>(R.id.generate_submit_button)!!
    }

    private fun findProgressBarView(): View {
        return view?.findViewById<View>(R.id.generate_progress)!!
    }

    private fun findInputFieldView(): TextInputEditText {
        return view?.findViewById<TextInputEditText>(R.id.community_generate_input)!!
    }

    override fun getTheme(): Int {
        return R.style.ShareDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be set here, before the dialog's content is attached, or the
        // window rejects it.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the input and button
        // visible.
        dialog!!.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialog_community_generate, container, false)
        view.apply {
            // Any click that reaches the root view, rather than a child that handles it, dismisses
            // the dialog.
            setOnClickListener { dismiss() }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        inputField.showKeyboard()
    }

    private fun setupListeners() {
        inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A blank prompt disables submit. A non-blank one enables it and clears the error
                // left by the word-count check.
                if (s.isNullOrBlank()) submitButton.isEnabled = false
                else {
                    submitButton.isEnabled = true
                    inputField.error = null
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The watcher fires only on later edits, so the starting button state is set here from the
        // current text.
        submitButton.isEnabled = inputField.text.toString().isNotBlank()
        submitButton.setOnClickListener {
            generateSound(inputField.text?.trim().toString())
        }
    }

    private fun generateSound(input: String) {
        // The cast is needed for showSnackbar. If the host is not a MainActivity, nothing is sent.
        val activity = activity as? MainActivity
        if (activity == null) {
            Log.e("CommunityGenerateDialog", "Activity is null")
            return
        }
        // At least two words are required
        val wordCount = input.trim().split(" ").size
        if (wordCount < 2) {
            inputField.error = activity.getString(R.string.prompt_error_short)
            return
        }
        // Showing progress and disabling submit stop repeat taps while the request runs.
        progressBar.visibility = View.VISIBLE
        submitButton.isEnabled = false
        inputField.hideKeyboard()
        // The coroutine is tied to the fragment's lifecycle. Steps run in order: generate, then
        // refresh, then dismiss. A throw from either call skips dismiss and goes to the catch.
        lifecycleScope.launch {
            try {
                val board = "dolphin"
                viewModel.generate(board, input)
                viewModel.refresh()
                dismiss()
            } catch (e: Exception) {
                Log.e("CommunityGenerateDialog", "Failed to generate sound", e)
                activity.showSnackbar("Failed to generate sound", Snackbar.LENGTH_SHORT)
                // Hiding progress and re-enabling submit let the user edit the prompt and retry.
                progressBar.visibility = View.GONE
                submitButton.isEnabled = true
            }
        }
    }
}
