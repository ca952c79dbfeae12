/*
 * Holds a message dialog open while a rewarded ad loads and plays. It then posts an empty
 * "AdShown" result to its parent fragment manager and closes itself. Callers listen under that key
 * with listenForResult.
 */
package fragments

import ads.MobileAdsHelper
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Shows its message while a rewarded ad loads and shows; once the reward is earned it posts the
 * fragment result "AdShown" and closes. With ads off it posts at once.
 */
class RewardedDialog : DialogFragment() {
    private var requested = false

    companion object {
        fun newInstance(message: String) = RewardedDialog().apply {
            arguments = bundleOf("message" to message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("message"))
            .create()

    override fun onStart() {
        super.onStart()
        // onStart runs again when the ad's full-screen activity closes, and this flag keeps a
        // second ad from loading.
        if (requested) return
        requested = true
        if (!MobileAdsHelper.get(requireContext()).adsEnabled()) return adShown()
        RewardedAd.load(requireContext(), "ca-app-pub-0000000000000000/0000000000",
            AdManagerAdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // The lambda is the reward listener, so the result is posted only once the
                    // user earns the reward. This can happen while the ad still covers the screen
                    // and state is already saved, which is why the dismiss below allows state
                    // loss.
                    ad.show(requireActivity()) { adShown() }
                }
            })
    }

    private fun adShown() {
        setFragmentResult("AdShown", Bundle())
        dismissAllowingStateLoss()
    }
}

/**
 * Registers on the receiver's parent fragment manager with the receiver as lifecycle owner, so a
 * result arrives only while that fragment is at least started.
 */
fun DialogFragment.listenForResult(requestKey: String, listener: (String, Bundle) -> Unit) =
    setFragmentResultListener(requestKey, listener)
