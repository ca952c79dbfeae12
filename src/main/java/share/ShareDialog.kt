/*
 * Lets the user name one file sound and upload it through the shared view model. It reuses the
 * generate dialog's layout and changes only the hint. It carries the file as a path in its
 * arguments, so a recreated dialog can rebuild the sound.
 */
package share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.community.CommunityViewModel
import sounds.robin.com.soundsfw3.model.FileSound
import java.io.File

/**
 * Shares a file sound to the community under the name typed, the sound's name to start. It closes
 * once uploaded; a failure shows a snackbar and lets the user retry.
 */
class ShareDialog : DialogFragment() {
    private val viewModel: CommunityViewModel by activityViewModels()

    companion object {
        fun newInstance(sound: FileSound) = ShareDialog().apply {
            arguments = bundleOf("file" to sound.file.absolutePath)
        }
    }

    override fun getTheme() = R.style.ShareDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_community_generate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sound = FileSound(File(requireArguments().getString("file")!!))
        val input = view.findViewById<TextInputEditText>(R.id.community_generate_input)
        val progress = view.findViewById<View>(R.id.generate_progress)
        val submit = view.findViewById<View>(R.id.generate_submit_button)
        input.setHint(R.string.share_hint)
        input.setText(sound.name)
        // A blank name disables submitting; the name is trimmed when it is sent.
        input.doAfterTextChanged { submit.isEnabled = !it.isNullOrBlank() }
        submit.setOnClickListener {
            progress.visibility = View.VISIBLE
            // Stays disabled until the upload ends, so one press sends one upload.
            submit.isEnabled = false
            // Uses the fragment's scope rather than the view's, so the upload is tied to the
            // dialog's lifetime.
            lifecycleScope.launch {
                try {
                    viewModel.upload(input.text.toString().trim(), sound.file)
                    dismiss()
                } catch (e: Exception) {
                    (activity as MainActivity).showSnackbar(getString(R.string.share_failed), Snackbar.LENGTH_SHORT)
                    // Any failure puts the form back as it was, so the user can retry with the
                    // same name or another. The host must be MainActivity for the snackbar to
                    // show.
                    progress.visibility = View.GONE
                    submit.isEnabled = true
                }
            }
        }
    }
}
