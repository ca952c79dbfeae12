/*
 * Hosts the app's main screen, building either a tabbed ViewPager2 or four fixed fragment
 * containers, depending on which layout the activity_main resource provides. It also runs the
 * sound actions the fragments trigger. Setting a ringtone or notification sound goes through a
 * chain of callbacks: a rewarded dialog result, then the storage permission, then the
 * write-settings permission, and finally a MediaStore insert. Each permission step stores its
 * listener in a field until the system answers. Every resume re-evaluates the review prompt, the
 * banner ad, notification registration and ad consent. All user feedback goes through
 * showSnackbar, which tracks the snackbar currently on screen.
 */
package sounds.robin.com.soundsfw3

import adapters.FragmentPagerAdapterCompat
import ads.MobileAdsHelper
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import fragments.CommunityFragment
import fragments.LibraryFragment
import fragments.RewardedDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import media.SoundUriStore
import sounds.robin.com.soundsfw3.community.CommunityViewModel
import sounds.robin.com.soundsfw3.community.NotificationFragment
import sounds.robin.com.soundsfw3.community.NotificationService
import sounds.robin.com.soundsfw3.manager.SoundManager
import sounds.robin.com.soundsfw3.model.Sound
import sounds.robin.com.soundsfw3.store.StoreFragment
import sounds.robin.com.soundsfw3.views.SoundTabLayout
import util.SharedStateHolder

class MainActivity : AppCompatActivity() {
    private val tabLayout: SoundTabLayout by lazy { findViewById(R.id.tab_layout) }
    private val viewPager: ViewPager2 by lazy { findViewById(R.id.pager) }
    private val adContainer: FrameLayout by lazy { findViewById(R.id.adSpace) }
    private val coordinatorLayout: CoordinatorLayout by lazy { findViewById(R.id.coordinator_layout) }
    /**
     * Nullable because the layout may lack this view; showSnackbar then shows nothing at all.
     */
    private val snackbarLayout: CoordinatorLayout? by lazy { findViewById(R.id.snackbar_layout) }

    private val sharedState = SharedStateHolder()
    private val logTag = "MainActivity"
    private val communityViewModel: CommunityViewModel by viewModels()
    /**
     * Lazy so that it is only built on first use, and it is built on the application context
     * rather than the activity.
     */
    private val soundUriStore: SoundUriStore by lazy {
        SoundUriStore(applicationContext)
    }

    /**
     * Replaced with a fresh AdView every time loadAds runs; it stays null only if loadAds never
     * ran.
     */
    private var bannerAd: AdView? = null

    private var pagerAdapter: FragmentPagerAdapterCompat? = null

    /**
     * Each of these holds the continuation of a pending permission step until the system result
     * arrives through request code 1 (storage) or 2 (write settings); a newer request overwrites
     * an older one.
     */
    private var storagePermissionListener: DialogInterface.OnClickListener? = null
    private var settingsPermissionListener: DialogInterface.OnClickListener? = null

    // Duration of the snackbar currently on screen, null when none is shown.
    private var shownSnackbarDuration: Int? = null
    var paused: Boolean = false
        private set

    // The permission result is not acted on.
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission())
        { }

    companion object {
        /**
         * NEW_TASK together with CLEAR_TASK discards any existing task of the app, so the activity
         * starts fresh. The optional tab index travels under the same extra key that
         * checkOpenTabFromIntent reads, and a null openTab adds no extra.
         */
        fun createIntent(context: Context, openTab: Int?) =
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                openTab?.let { putExtra("OpenTabIndexNotification", it) }
            }
    }

    /* ---------- Entry point ---------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAdsHelper.get(this).initialize()
        // The layout must be in place before checkOpenTabFromIntent, because that step moves the
        // ViewPager2, which is only found and given an adapter inside setupLayout.
        setupLayout()
        checkPromoFromIntent(intent.extras)
        checkOpenTabFromIntent(intent)
        setupAsyncTasks()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    private fun setupAsyncTasks() {
    }

    /* ---------- LIFECYCLE ---------- */

    override fun onResume() {
        super.onResume()
        paused = false
        // When a review prompt is due, this resume hides the banner and shows only the prompt.
        // Banner loading, notification registration and the consent update are all skipped until
        // the next resume.
        if (MobileAdsHelper.get(applicationContext).shouldAskForReview()) {
            bannerAd?.visibility = View.GONE
            showReviewPrompt()
            return
        }
        if (MobileAdsHelper.get(applicationContext).adsEnabled()) {
            loadBannerAd()
        } else {
            bannerAd?.visibility = View.GONE
        }
        registerNotifications()
        updateConsentForm()
    }

    /* ---------- DEEP LINK ---------- */

    private fun checkPromoFromIntent(extras: Bundle?) {
        val key = "app_promo_url"

        // A missing extras bundle or a missing key means there is no promotion to open.
        if (extras == null || !extras.containsKey(key)) return

        val uri = Uri.parse(extras.getString(key))
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // Any exception raised while launching the promotion URI is swallowed, so onCreate goes on
        // with normal setup.
        try {
            this.getIntent().removeExtra(key)
            startActivity(intent)
        } catch (t: Exception) {
        }
    }

    private fun checkOpenTabFromIntent(intent: Intent) {
        // -1 is the "no tab requested" value, so a tab index of -1 can never be asked for through
        // the intent.
        val openTabIndex = intent.getIntExtra("OpenTabIndexNotification", -1)
        if (openTabIndex == -1) return
        viewPager.setCurrentItem(openTabIndex, false)
    }

    /* ---------- NOTIFICATIONS ---------- */

    private fun registerNotifications() = NotificationService.registerIfNeeded(this)

    /* ---------- UI SETUP ---------- */

    private fun setupLayout() {
        setContentView(R.layout.activity_main)
        loadAds()
        // The presence of tab_layout in the inflated layout chooses the mode: without it, four
        // fragments go into fixed containers and the ad placeholder is hidden; with it, the tabbed
        // pager is built.
        if (findViewById<View>(R.id.tab_layout)==null) {
            setupFragments()
        } else {

            setupTabs()

        }

    }

    private fun setupFragments() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_store, StoreFragment())
            .replace(R.id.fragment_notification, NotificationFragment())
            .replace(R.id.fragment_community, CommunityFragment())
            .replace(R.id.fragment_library, LibraryFragment())
            .commit()
        hideAdPlaceholder()
    }

    private fun setupTabs() {
        setupViewPager()
    }

    private fun setupViewPager() {
        val mobileAds = MobileAdsHelper.get(applicationContext)
        // The adapter receives the premium-availability flag. It is assigned to the pager before
        // the mediator attaches, so tab titles can be read from it.
        pagerAdapter = FragmentPagerAdapterCompat(supportFragmentManager, lifecycle, mobileAds.premiumAvailable(applicationContext))
        viewPager.adapter = pagerAdapter
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = pagerAdapter!!.getPageTitle(this, position)
        }.attach()

        // Badge observation starts once, for the tab at position 1, and only if that tab exists.
        getCommunityTab()?.let { observeTabBadge(it) }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabChosen(tab)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) { /* Nothing */ }
            override fun onTabReselected(tab: TabLayout.Tab) { /* Nothing */ }
        })

        val pagerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This only forwards to onTabChosen when the pager's current item differs from the
                // newly selected position.
                if (viewPager.currentItem != position) {
                    tabLayout.getTabAt(position)?.let { onTabChosen(it) }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pagerCallback)


    }

    private fun onTabChosen(tab: TabLayout.Tab) {
        // Only a choice of the tab at position 1 refreshes the community data; choosing any other
        // tab does nothing.
        if (isCommunityTab(tab)) {
            communityViewModel.refresh()
        }
    }

    private fun observeTabBadge(tab: TabLayout.Tab) {
        // For the tab passed in by setupViewPager, this check always passes, since both sides
        // resolve to the tab at position 1.
        if (!isCommunityTab(tab)) return
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed and starts again on every resume.
            // An error is logged by catch, which ends that round of collection.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                communityViewModel.state.flowOn(Dispatchers.Default).catch { t ->
                    Log.e(logTag, "Error while listening for badge", t)
                }.collect { state ->
                    tab.orCreateBadge.apply {
                        badgeGravity = BadgeDrawable.TOP_START
                        setTint(ContextCompat.getColor(this@MainActivity, R.color.white))
                        // The badge is shown only for a positive count: for example, a count of 0
                        // hides it, while a count of 5 shows 5.
                        setVisible(state.count > 0)
                        number = state.count
                        maxCharacterCount = 9
                    }
                }
            }
        }
    }

    private fun isCommunityTab(tab: TabLayout.Tab): Boolean {
        // The community tab is the tab at position 1.
        return getCommunityTab() == tab
    }

    private fun hideAdPlaceholder() {
        findViewById<View>(R.id.adbanner).visibility = View.GONE
    }

    private fun loadAds() {
        // Clearing the container first keeps exactly one banner in it, even if setupLayout runs
        // again.
        adContainer.removeAllViews()
        bannerAd = AdView(this)
        bannerAd?.setAdSize(getAdSize(this))
        bannerAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        adContainer.addView(bannerAd)

    }

    /* ---------- PERMISSIONS ---------- */

    // Returns from the system write-settings screen
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listener runs on any return from the write-settings screen, whatever the resultCode.
        // If writing still fails, the setter's exception handling reports the failure.
        if (requestCode == 2) {
            settingsPermissionListener?.onClick(null, 0)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The storage continuation runs only if every requested permission was granted; a denial
        // ends the chain silently.
        if (requestCode == 1 &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            storagePermissionListener?.onClick(null, 0)
        }
    }

    // Changing default sounds needs WRITE_SETTINGS; the system screen is opened when it can't be written yet.
    fun requestWriteSettings(listener: DialogInterface.OnClickListener) {
        settingsPermissionListener = listener
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
            != PackageManager.PERMISSION_GRANTED) {
            // When the app can already write system settings, the continuation runs at once.
            // Otherwise the system screen opens under request code 2 and onActivityResult resumes
            // the chain.
            if (Settings.System.canWrite(this)) {
                listener.onClick(null, 0)
                return
            }
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 2)
            return
        }
        listener.onClick(null, 0)
    }

    fun requestStoragePermission(listener: DialogInterface.OnClickListener) {
        storagePermissionListener = listener
        // The storage prompt appears only on SDK 28 and below. On newer versions, or once the
        // permission is granted, the listener runs immediately; for example, on SDK 30, shareSound
        // goes straight to shareSoundOrNotify.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= 28) {
            AlertDialog.Builder(this)
                .setTitle(R.string.storage_permission_title)
                .setMessage(R.string.storage_permission_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                }
                .show()
            return
        }
        listener.onClick(null, 0)
    }

    /* ---------- SOUND ACTIONS ---------- */

    fun showRewardedPrompt(sound: Sound) {
        val messageText = getString(R.string.Please_wait_to_load_an_ad)
        val dialog = RewardedDialog.newInstance(messageText)
        dialog.show(supportFragmentManager, null)
        // The ringtone chain starts only when the dialog posts a result under the "AdShown" key.
        // The dialog is then dismissed and askSetRingtone continues.
        dialog.setFragmentResultListener("AdShown") { key, bundle ->
            onSetRingtoneResult(dialog, sound, key, bundle)
        }
    }

    private fun onSetRingtoneResult(
        dialog: RewardedDialog, sound: Sound, requestKey: String, bundle: Bundle) {

        dialog.dismissAllowingStateLoss()
        askSetRingtone(sound)
    }

    fun reportSound(sound: Sound) {
        lifecycleScope.launch {
            try {
                communityViewModel.report(sound.createId())
                showSnackbar(getString(R.string.sound_reported), Snackbar.LENGTH_SHORT)
            } catch (e: Exception) {
                Log.e(logTag, "Failed to report sound", e)
                showSnackbar(getString(R.string.report_failed), Snackbar.LENGTH_SHORT)
            }
            communityViewModel.refresh()
        }
    }

    fun deleteSound(sound: Sound) {
        SoundManager.removeSound(sound)
        showSnackbar(getString(R.string.sound_deleted), Snackbar.LENGTH_LONG)
    }

    fun confirmDeleteSound(sound: Sound) {
        // The sound is marked as pending at once, and the final decision waits for the snackbar to
        // be dismissed.
        communityViewModel.markPendingDeletion(sound.createId())
        var undone = false

        showSnackbar(
            getString(R.string.confirm_delete),
            Snackbar.LENGTH_SHORT,
            Pair(getString(R.string.undo)) { _: Snackbar ->
                undone = true
            },
            {
                // The dismiss callback runs after an Undo click as well, so undone is already true
                // by then. If undone, the pending mark is only refreshed away; otherwise the sound
                // is marked deleted and the list refreshes after a 100 ms pause.
                lifecycleScope.launch {
                    if (undone) {
                        communityViewModel.refreshDeletions()
                        return@launch
                    }
                    communityViewModel.markDeleted(sound.createId())
                    delay(100)
                    communityViewModel.refreshDeletions()
                }
            }
        )
    }

    fun askSetRingtone(sound: Sound) {
        requestStoragePermission(
            DialogInterface.OnClickListener { _, _ ->
                requestWriteSettingsForRingtone(sound)
            }
        )
    }

    private fun requestWriteSettingsForRingtone(sound: Sound) {
        requestWriteSettings(DialogInterface.OnClickListener { _, _ ->
            applyRingtoneFromDialog(sound)
        })
    }

    private fun applyRingtoneFromDialog(sound: Sound) {
        // On SDK 28 and below, setRingtone hands over to setRingtoneLegacy; either way, a
        // false result produces the failure snackbar.
        if (setRingtone(sound)) {
            showSnackbar(getString(R.string.ringtone_set), Snackbar.LENGTH_SHORT)
        } else {
            showSnackbar(getString(R.string.ringtone_set_failed), Snackbar.LENGTH_SHORT)
        }
    }

    fun requestNotificationSound(sound: Sound) {
        requestStoragePermission(DialogInterface.OnClickListener {
                _, _ -> requestWriteSettingsForNotification(sound)
        })
    }

    private fun requestWriteSettingsForNotification(sound: Sound) {
        requestWriteSettings(DialogInterface.OnClickListener { _, _ ->
            applyNotificationSound(sound)
        })
    }

    private fun applyNotificationSound(sound: Sound) {
        if (setNotificationSound(this, sound) == true) {
            showSnackbar(getString(R.string.notification_sound_set), Snackbar.LENGTH_SHORT)
        } else {
            showSnackbar(getString(R.string.notification_sound_set_failed), Snackbar.LENGTH_SHORT)
        }
    }

    fun setNotificationSound(act: Activity, sound: Sound): Boolean? {
        // Returns true once a new MediaStore row has been made the default notification sound, and
        // null when any step throws. On SDK 28 and below it returns the legacy result instead.
        if (Build.VERSION.SDK_INT <= 28) {
            return setNotificationLegacy(act, sound)
        }
        try {
            val values = soundUriStore.create(sound).apply {
                put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
            }
            // The values from soundUriStore.create are flagged as a notification and inserted as a
            // new external audio row. The !! turns a null insert result into an exception, which
            // the catch turns into null.
            val outUri = act.contentResolver.insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                values
            )!!
            // The new row's Uri is passed, together with the sound, to soundUriStore.attach before
            // it becomes the system default.
            soundUriStore.attach(outUri, sound)

            RingtoneManager.setActualDefaultRingtoneUri(
                act,
                RingtoneManager.TYPE_NOTIFICATION,
                outUri
            )
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    private fun setNotificationLegacy(activity: Activity, sound: Sound): Boolean {
        return try {
            RingtoneManager.setActualDefaultRingtoneUri(
                activity,
                RingtoneManager.TYPE_NOTIFICATION,
                soundUriStore.store(sound) {
                    it.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
                }
            )
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    private fun setRingtone(sound: Sound): Boolean {
        // Same sequence as the notification path, except that the row is flagged as a ringtone and
        // set as TYPE_RINGTONE. Every failure is logged and returns false.
        if (Build.VERSION.SDK_INT <= 28) return setRingtoneLegacy(this, sound)
        return try {
            val values = soundUriStore.create(sound).apply { put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true) }
            val outUri = contentResolver.insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                values
            )!!

            soundUriStore.attach(outUri, sound)

            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, outUri)
            true
        } catch (ex: Exception) {
            Log.d(logTag, "Failed to set ringtone", ex)
            false
        }
    }

    private fun setRingtoneLegacy(activity: Activity, sound: Sound): Boolean {
        return try {
            RingtoneManager.setActualDefaultRingtoneUri(
                activity,
                RingtoneManager.TYPE_RINGTONE,
                soundUriStore.store(sound) {
                    it.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                }
            )
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /* ---------- SOUND UTILS ---------- */

    fun shareSound(sound: Sound) {
        requestStoragePermission(DialogInterface.OnClickListener { _, _ ->
            shareSoundOrNotify(sound)
        })
    }

    private fun shareSoundOrNotify(sound: Sound) {
        // A null Uri from the store means there is nothing to share, so only a message is shown.
        // Otherwise the snackbar's Share action opens the chooser.
        val uri = soundUriStore.get(sound)
        if (uri == null) {
            showSnackbar(getString(R.string.no_sound_available), Snackbar.LENGTH_SHORT)
        } else {
            showSnackbar(
                getString(R.string.sound_found),
                Snackbar.LENGTH_SHORT,
                Pair(getString(R.string.menu_share)) { _: Snackbar -> openShareChooser(uri) }
            )
        }
    }

    /* ---------- SHARE ---------- */

    fun openShareChooser(uri: Uri) {
        // The intent is rewritten to ACTION_VIEW with an audio/mpeg type and a read grant, so the
        // chosen app can open the content Uri. If no chooser can start, the error is only printed.
        val intent = ShareCompat.IntentBuilder.from(this)
            .intent
            .setAction(Intent.ACTION_VIEW)
            .setDataAndType(uri, "audio/mpeg")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.New_ringtone)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun shareApp() {
        try {
            // A plain-text send carrying the app name and its store page link; any failure is
            // swallowed.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val shareMessage = "Sent with ${getString(R.string.app_name)}, " +
                    "you can download it at " +
                    "https://play.google.com/store/apps/details?id=$packageName"
            share.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(share, getString(R.string.Choose_one)))
        } catch (ignored: Exception) {
        }
    }

    /* ---------- REVIEW ---------- */

    private fun showReviewPrompt() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the action is tapped. The action
        // starts the review and then dismisses the snackbar.
        showSnackbar(
            getString(R.string.rate_app_message),
            Snackbar.LENGTH_INDEFINITE,
            Pair(getString(R.string.rate_app_action)) { snackbar: Snackbar ->
                triggerReview()
                snackbar.dismiss()
            }
        )
    }

    private fun triggerReview() {
        launchReviewFlow()
    }

    private fun launchReviewFlow() {
        val manager = ReviewManagerFactory.create(applicationContext)
        // The review info is requested asynchronously. On success the in-app review UI is
        // launched; on failure the store listing opens instead.
        val request = manager.requestReviewFlow()
        request.addOnFailureListener { info -> onReviewFailed(info) }
        request.addOnSuccessListener { info -> launchReviewUi(manager, info) }
    }

    private fun launchReviewUi(manager: ReviewManager, info: ReviewInfo) {
        manager.launchReviewFlow(this, info)
    }

    private fun onReviewFailed(exception: Exception) {
        exception.printStackTrace()
        openStoreListing()
    }

    private fun openStoreListing() {
        try {
            // The market scheme is tried first. If no app handles it, ActivityNotFoundException
            // switches to the store's web page.
            val marketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            startActivity(marketIntent)
        } catch (ex: ActivityNotFoundException) {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            startActivity(webIntent)
        }
    }

    /* ---------- ADS ---------- */

    private fun updateConsentForm() {
        val mobileAds = MobileAdsHelper.get(applicationContext)
        // When consent is not required, no consent information request is made.
        if (!mobileAds.consentRequired()) {
            return
        }

        val testDeviceA= "BA61316AE73E16B82A4BF9E0419EB553"
        val testDeviceB= "B3EEABB8EE11C2BE770B684D95219ECB"

        // Both hashed device ids are registered as test devices for the consent debug settings.
        val debugSettings = ConsentDebugSettings.Builder(applicationContext)
            .addTestDeviceHashedId(testDeviceA)
            .addTestDeviceHashedId(testDeviceB)
            .build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(applicationContext)
        // The update request answers asynchronously: success moves on to showConsentForm, and
        // failure is only logged.
        consentInformation.requestConsentInfoUpdate(
            this,
            ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build(),
            {
                showConsentForm(consentInformation)
            },
            { error ->
                logConsentError(error)
            }
        )
    }

    private fun showConsentForm(consentInformation: ConsentInformation) {
        // The form is loaded only when the status is REQUIRED; any other status ends the flow
        // here.
        val isRequired = consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
        Log.d(logTag, "Consent form is required: $isRequired")
        if (!isRequired) return
        // Once the consent form flow reports back without an error, the privacy options form is
        // opened with a ConsentFormListener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { error ->
            showPrivacyOptions(consentInformation, error)
        }
    }

    private fun showPrivacyOptions(
        consentInformation: ConsentInformation,
        error: FormError?
    ) {
        // A consent form error is logged and ends the flow, so no privacy options follow it.
        if (error != null) {
            logConsentError(error)
            return
        }
        UserMessagingPlatform.showPrivacyOptionsForm(this, ConsentFormListener(consentInformation))
    }

    private fun logConsentError(error: FormError) {
        Log.d(logTag, "Error while updating consent information: $error")
    }

    private fun loadBannerAd() {
        // The banner is made visible and a new ad request is loaded on every resume that gets this
        // far.
        bannerAd?.visibility = View.VISIBLE
        bannerAd?.loadAd(AdManagerAdRequest.Builder().build())
        Log.d(logTag, "trying to load banner")
    }

    private fun getAdSize(context: Context): AdSize {
        val display = context.resources.displayMetrics
        // The anchored adaptive size needs the width in dp. For example, 1080 px at density 2.625
        // gives 411.43, truncated to 411.
        val adWidth = (display.widthPixels / display.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /* ---------- UI HELPERS ---------- */

    private fun getCommunityTab() = tabLayout.getTabAt(1)

    fun showSnackbar(
        description: String,
        duration: Int,
        action: Pair<String, (Snackbar) -> Unit>? = null,
        onDismiss: (() -> Unit)? = null) {

        // && binds before ||, so this returns when the layout is missing, or when a snackbar is
        // already shown and the new one asks for LENGTH_LONG. For example, deleteSound's LONG
        // message is dropped while another snackbar is visible, but SHORT and INDEFINITE ones
        // still show.
        if (shownSnackbarDuration != null && duration == Snackbar.LENGTH_LONG || snackbarLayout == null) return

        val snackbar = Snackbar.make(snackbarLayout!!, description, duration)
        if (action != null) {
            snackbar.setAction(action.first) { action.second(snackbar) }
        }
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                onDismiss?.invoke()
                // Clearing the stored duration lets a later LONG snackbar show again. Removing the
                // callback keeps it from firing for this snackbar once more.
                shownSnackbarDuration = null
                snackbar.removeCallback(this)
            }

            override fun onShown(sb: Snackbar?) {
                super.onShown(sb)
                // Storing the duration of the visible snackbar is what makes later LONG requests
                // get dropped.
                shownSnackbarDuration = duration
            }
        })
        snackbar.show()
    }
}
