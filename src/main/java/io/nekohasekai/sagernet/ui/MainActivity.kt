/*
 * Main screen. A navigation drawer swaps between the configuration and group fragments, a connect
 * button and a stats bar follow the service state, and dialogs cover sign-in, packages, imports
 * and announcements. onCreate hands ProxyService a state callback and a traffic callback, and
 * onDestroy clears both. Dialog and button handlers sit in the companion object and take the
 * activity as a parameter. Slow work runs on the default dispatcher, and each result returns to
 * the main thread before it touches views. DataStore holds the shared state: service state and
 * mode, the selected profile and the stored sign-in.
 */
package io.nekohasekai.sagernet.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.Formatter
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.SagerNet
import io.nekohasekai.sagernet.bg.ProxyService
import io.nekohasekai.sagernet.bg.ServiceState
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.GroupManager
import io.nekohasekai.sagernet.database.ProfileManager
import io.nekohasekai.sagernet.database.ProxyEntity
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.database.SubscriptionBean
import io.nekohasekai.sagernet.databinding.LayoutAuthLoginDialogBinding
import io.nekohasekai.sagernet.databinding.LayoutAuthPackageDialogBinding
import io.nekohasekai.sagernet.databinding.LayoutAuthPackageItemBinding
import io.nekohasekai.sagernet.databinding.LayoutAuthProgressBinding
import io.nekohasekai.sagernet.databinding.LayoutMainBinding
import io.nekohasekai.sagernet.fmt.AbstractBean
import io.nekohasekai.sagernet.fmt.PluginEntry
import io.nekohasekai.sagernet.fmt.parseProxyLink
import io.nekohasekai.sagernet.group.GroupUpdater
import io.nekohasekai.sagernet.ktx.applyDefaultValues
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ktx.readableMessage
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher
import io.nekohasekai.sagernet.ui.announcement.Announcement
import io.nekohasekai.sagernet.ui.announcement.AnnouncementManager
import io.nekohasekai.sagernet.ui.auth.AuthBusinessException
import io.nekohasekai.sagernet.ui.auth.AuthNetworkException
import io.nekohasekai.sagernet.ui.auth.AuthPackage
import io.nekohasekai.sagernet.ui.auth.AuthResolveException
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager
import io.nekohasekai.sagernet.ui.auth.AuthUnauthorizedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ThemedActivity(), NavigationView.OnNavigationItemSelectedListener {

    lateinit var binding: LayoutMainBinding
    lateinit var navigation: NavigationView

    /**
     * The launcher is registered as a field, so registration happens before the activity starts,
     * which registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        MainActivityExternalSyntheticLambda5(0, this) as ActivityResultCallback<Boolean>,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinator, MainActivityExternalSyntheticLambda5(0, this))
        navigation = binding.navView
        navigation.setNavigationItemSelectedListener(this)
        binding.fab.setOnClickListener(MainActivityExternalSyntheticLambda9(this, 0))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                MainActivityExternalSyntheticLambda8(this@MainActivity, 0).invoke(this)
            }
        })
        // ProxyService calls this on whatever thread moves the state. runOnUiThread brings the
        // call to the main thread, and ifAlive drops it once the activity is finishing or
        // destroyed.
        ProxyService.callback = { state -> runOnUiThread { ifAlive { changeState(state) } } }
        ProxyService.trafficCallback = ::cbTrafficUpdate
        // The screen starts from the stored state, so a service that is already running shows as
        // connected without waiting for a callback.
        changeState(DataStore.serviceState)
        updateAuthMenuTitle()
        updateServiceModeMenuTitle()
        // Only a fresh start picks a fragment. On recreation the fragment manager restores the one
        // that was shown.
        if (savedInstanceState == null) displayFragmentWithId(R.id.nav_configuration)
        // This handles the link the activity was launched with. onNewIntent handles links that
        // arrive while the activity is already open.
        intent?.data?.let { uri -> lifecycleScope.launch { handleNewIntent(uri) } }
        lifecycleScope.launch {
            // The announcement and the popup are fetched one after the other on the IO dispatcher.
            // Each is passed on only if it is enabled and not yet seen; otherwise null is passed
            // in its place.
            val announcement = withContext(Dispatchers.IO) { AnnouncementManager.fetchAnnouncement() }
            val popup = withContext(Dispatchers.IO) { AnnouncementManager.fetchPopup() }
            showAnnouncement(
                this@MainActivity,
                announcement?.takeIf { it.enabled && !AnnouncementManager.hasSeenAnnouncement(it) },
                popup?.takeIf { it.enabled && !AnnouncementManager.hasSeenPopup(it) },
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let { uri -> lifecycleScope.launch { handleNewIntent(uri) } }
    }

    override fun onDestroy() {
        // ProxyService is a single object, so it would keep referring to this activity through
        // these callbacks after the activity is destroyed.
        ProxyService.callback = null
        ProxyService.trafficCallback = null
        super.onDestroy()
    }

    inline fun ifAlive(block: () -> Unit) {
        if (!isFinishing && !isDestroyed) block()
    }

    fun snackbar(text: CharSequence): Snackbar = Snackbar.make(binding.coordinator, text, Snackbar.LENGTH_LONG)

    fun snackbar(resId: Int) = snackbar(getText(resId))

    private fun changeState(state: ServiceState) {
        binding.fab.changeState(state)
        // The spinner shows only in the two transitional states, the same states in which
        // ServiceButton disables itself.
        binding.fabProgress.isVisible = state == ServiceState.Connecting || state == ServiceState.Stopping
        binding.stats.changeState(state)
    }

    /**
     * Action items return false, so the navigation view doesn't mark them as checked. Fragment
     * items return whatever displayFragmentWithId returns.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_service_mode -> MainActivityExternalSyntheticLambda9(this, 1).onClick(navigation)
            // A blank token means the user is signed out, so the login dialog opens. Otherwise the
            // account dialog opens.
            R.id.nav_auth -> if (DataStore.authLoginToken.isBlank()) showLoginDialog() else showAccountDialog()
            else -> return displayFragmentWithId(item.itemId)
        }
        binding.drawerLayout.closeDrawers()
        return false
    }

    /**
     * An id without a fragment returns false and changes nothing. commitAllowingStateLoss lets the
     * switch run even after the activity's state has been saved, without throwing.
     */
    fun displayFragmentWithId(id: Int): Boolean {
        val fragment = when (id) {
            R.id.nav_configuration -> ConfigurationFragment()
            R.id.nav_group -> GroupFragment()
            else -> return false
        }
        navigation.menu.findItem(id).isChecked = true
        supportFragmentManager.beginTransaction().replace(R.id.fragment_holder, fragment).commitAllowingStateLoss()
        binding.drawerLayout.closeDrawers()
        return true
    }

    // ---- Sign-in and packages ----

    fun updateAuthMenuTitle() {
        // The title follows the token: "log in" when the token is blank, the stored email
        // otherwise. Call this again after signing in or out.
        navigation.menu.findItem(R.id.nav_auth).title = if (DataStore.authLoginToken.isBlank()) {
            getString(R.string.auth_login)
        } else {
            getString(R.string.auth_account_with_value, DataStore.authEmail)
        }
    }

    /**
     * The positive button gets a null listener here. getButton returns no button until the dialog
     * is shown, so its real click handling can only be set afterwards.
     */
    private fun showLoginDialog() {
        val dialog = MaterialAlertDialogBuilder(this).setTitle(R.string.auth_login)
            .setView(LayoutAuthLoginDialogBinding.inflate(layoutInflater).root)
            .setPositiveButton(R.string.auth_btn_login, null)
            .setNegativeButton(R.string.auth_btn_cancel, null)
            .create()
        dialog.setOnShowListener(MainActivityExternalSyntheticLambda3(dialog, this, 0))
        dialog.show()
    }

    private fun showAccountDialog() {
        MaterialAlertDialogBuilder(this).setTitle(DataStore.authEmail)
            .setItems(R.array.auth_account_actions, MainActivityExternalSyntheticLambda6(this, 0))
            .show()
    }

    /**
     * The dialog can't be cancelled by the user, so the work it waits on must dismiss it. The
     * caller gets the dialog back for that purpose.
     */
    private fun showProgressDialog(onShow: Boolean): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(LayoutAuthProgressBinding.inflate(layoutInflater).root)
            .setCancelable(false)
            .create()
        if (onShow) dialog.setOnShowListener(MainActivityExternalSyntheticLambda3(dialog, this, 1))
        dialog.show()
        return dialog
    }

    fun onPackagesLoaded(packages: List<AuthPackage>) {
        // An empty list shows only a toast and opens no chooser.
        if (packages.isEmpty()) {
            Toast.makeText(this, R.string.auth_no_active_service, Toast.LENGTH_SHORT).show()
        } else {
            showPackageChooserDialog(packages)
        }
    }

    fun showPackageChooserDialog(packages: List<AuthPackage>) {
        val content = LayoutAuthPackageDialogBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(this).setTitle(R.string.auth_choose_package)
            .setView(content.root)
            .setNegativeButton(R.string.auth_btn_cancel, null)
            .create()
        for (pkg in packages) {
            // Each package adds its own row to the container, because attachToParent is true.
            val item = LayoutAuthPackageItemBinding.inflate(layoutInflater, content.authPackageContainer, true)
            item.packageName.text = pkg.displayName
            item.packageBadge.text = pkg.status
            // A package without a due date shows "-".
            item.packageInfo.text = getString(R.string.auth_package_due, pkg.dueDate ?: "-")
            // Used traffic is upload plus download, shown against transferEnable. For example, 1
            // GB up, 2 GB down and 10 GB enabled shows 3 GB of 10 GB.
            item.packageTraffic.text = getString(
                R.string.auth_package_traffic,
                Formatter.formatFileSize(this, pkg.upload + pkg.download),
                Formatter.formatFileSize(this, pkg.transferEnable),
            )
            // The renew button is hidden when there is no renewUrl, although its listener is still
            // set.
            item.packageActionButton.isVisible = pkg.renewUrl != null
            item.packageActionButton.setOnClickListener(MainActivityExternalSyntheticLambda2(0, this, pkg.renewUrl))
            item.root.setOnClickListener(MainActivityExternalSyntheticLambda1(dialog, this, pkg, 0))
        }
        dialog.show()
    }

    /**
     * AuthResolveException extends AuthNetworkException, so it must be tested first; otherwise it
     * would get the generic network text. For an unauthorized error, a blank token means a fresh
     * login failed, which points to the credentials, while a stored token means that token has
     * expired.
     */
    fun mapAuthLoginErrorMessage(e: Exception): String = when (e) {
        is AuthUnauthorizedException -> getString(
            if (DataStore.authLoginToken.isBlank()) R.string.auth_error_credentials else R.string.auth_error_expired
        )
        is AuthBusinessException -> e.message ?: getString(R.string.auth_error_network)
        is AuthResolveException -> getString(R.string.auth_error_resolve)
        is AuthNetworkException -> getString(R.string.auth_error_network)
        else -> e.readableMessage
    }

    // ---- Service mode ----

    fun updateServiceModeMenuTitle() {
        // serviceMode is used as an index into the label array, so it must be between 0 and the
        // array size minus 1.
        val name = resources.getStringArray(R.array.service_mode_labels)[DataStore.serviceMode]
        MainActivityExternalSyntheticLambda4(1, this, name).invoke()
    }

    fun applyAppMode(mode: Int) {
        // The running state is read before the new mode is stored and is handed to the block
        // launched below.
        val wasRunning = DataStore.serviceState.started
        DataStore.serviceMode = mode
        lifecycleScope.launch { MainActivityApplyAppMode(mode, this@MainActivity, wasRunning).invoke(this) }
    }

    fun setBypassCn(enabled: Boolean) {
        DataStore.bypassCn = enabled
    }

    // ---- Announcements ----

    fun showAnnouncementDialog(announcement: Announcement, next: () -> Unit) {
        showDialog(announcement, MainActivityExternalSyntheticLambda4(0, announcement, next))
    }

    fun showPopupDialog(popup: Announcement) {
        showDialog(popup, MainActivityExternalSyntheticLambda16(0, popup))
    }

    private fun showDialog(announcement: Announcement, onDismiss: kotlin.jvm.functions.Function0<*>) {
        MaterialAlertDialogBuilder(this).setTitle(announcement.title ?: getString(R.string.announcement))
            .setMessage(announcement.content)
            .setCancelable(!announcement.force)
            .setPositiveButton(android.R.string.ok, null)
            .apply {
                if (announcement.url != null) {
                    setNeutralButton(R.string.open_link, MainActivityExternalSyntheticLambda14(0, this@MainActivity, announcement))
                }
            }
            .setOnDismissListener { onDismiss.invoke() }
            .show()
    }

    // ---- Imports ----

    fun importProfile(uri: Uri) {
        // If the link doesn't parse, only the error is shown and no confirmation dialog appears.
        val profile = try {
            parseProxyLink(uri.toString())
        } catch (e: Exception) {
            showImportProfileError(e)
            return
        }
        showImportProfileDialog(profile)
    }

    fun importSubscription(uri: Uri) {
        val url = uri.getQueryParameter("url")
        // A link without a url parameter, or with a blank one, is reported as an error.
        if (url.isNullOrBlank()) {
            showImportProfileError(IllegalArgumentException(getString(R.string.subscription_import_no_url)))
            return
        }
        // The name is taken from the name parameter if it isn't blank, else from the host of url,
        // else from the whole url. For example, no name and a url with host h gives h.
        val name = uri.getQueryParameter("name")?.takeIf { it.isNotBlank() } ?: Uri.parse(url).host ?: url
        // The group is only built here and not saved. finishImportSubscription stores it through
        // createGroup once the user confirms.
        val group = ProxyGroup(name = name, type = GroupType.SUBSCRIPTION).apply {
            subscription = SubscriptionBean(link = url).applyDefaultValues()
        }
        showImportSubscriptionDialog(name, group)
    }

    /** Saves the profile into the selected profile's group, else the first plain group, made if there is none. */
    suspend fun finishImportProfile(profile: AbstractBean) {
        // If the selected profile doesn't exist, for instance after it was deleted, the first
        // BASIC group is used. If there is no BASIC group, a new default group is created and
        // used.
        val groupId = SagerDatabase.proxyDao.getById(DataStore.selectedProxy)?.groupId
            ?: SagerDatabase.groupDao.allGroups().firstOrNull { it.type == GroupType.BASIC }?.id
            ?: GroupManager.createGroup(ProxyGroup(name = getString(R.string.group_default))).id
        SagerDatabase.proxyDao.addProxy(ProxyEntity.of(groupId, profile))
        ProfileManager.postReload(groupId)
        // This function runs off the main thread, so the confirmation is moved onto it.
        onMainDispatcher { showImportedProfile(this@MainActivity) }
    }

    suspend fun finishImportSubscription(group: ProxyGroup) {
        // The group is created first so that it has a stored id, and only then is its first update
        // started.
        GroupUpdater.startUpdate(GroupManager.createGroup(group), true)
    }

    companion object {

        /**
         * The email must contain a non-space character. The password only needs to be non-empty,
         * so a password of spaces passes.
         */
        fun validateAuthLoginInputs(emailInput: TextInputEditText, passwordInput: TextInputEditText) =
            !emailInput.text.isNullOrBlank() && !passwordInput.text.isNullOrEmpty()

        private fun openUrl(activity: MainActivity, url: String) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /** The login dialog has shown: its confirm button and the two inputs get their listeners. */
        fun onDialogShow(dialog: AlertDialog, activity: MainActivity, dialogInterface: DialogInterface) {
            // The !! throws unless the login layout contains both ids.
            val email = dialog.findViewById<TextInputEditText>(R.id.authEmailInput)!!
            val password = dialog.findViewById<TextInputEditText>(R.id.authPasswordInput)!!
            val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // The button state is set before any typing, so a dialog that opens with empty fields
            // starts disabled.
            confirm.isEnabled = validateAuthLoginInputs(email, password)
            confirm.setOnClickListener(MainActivityExternalSyntheticLambda17(dialog, email, password, activity))
            email.addTextChangedListener(AuthLoginEmailWatcher(confirm, email, password))
            password.addTextChangedListener(AuthLoginPasswordWatcher(confirm, email, password))
        }

        /** The progress dialog of a package switch has shown: the packages are fetched again. */
        fun onSecondaryDialogShow(dialog: AlertDialog, activity: MainActivity, dialogInterface: DialogInterface) {
            runOnDefaultDispatcher {
                PackageChooserTask(DataStore.authEmail, DataStore.authPassword, activity, dialog)()
            }
        }

        fun onInputDialogConfirm(
            emailInput: TextInputEditText, passwordInput: TextInputEditText,
            dialog: AlertDialog, activity: MainActivity, view: View,
        ) {
            // The button is disabled so repeated taps don't send several logins. The email is
            // trimmed before it is stored and the password is kept as typed; both are stored
            // before the login runs.
            view.isEnabled = false
            DataStore.authEmail = emailInput.text.toString().trim()
            DataStore.authPassword = passwordInput.text.toString()
            dialog.loginAndShowPackages(DataStore.authEmail, DataStore.authPassword, activity)
        }

        /** A chooser row: a usable package is applied; any other has nothing provisioned to apply. */
        fun onAuthPackageClick(dialog: AlertDialog, activity: MainActivity, pkg: AuthPackage, view: View) {
            // An unusable package carries its status as the exception message, and the chooser
            // stays open.
            if (!AuthSyncManager.isPackageUsable(pkg.status)) {
                ShowPackageChooserLambda(dialog, activity, IllegalStateException(pkg.status), 1)()
                return
            }
            // The chooser closes before the progress dialog opens, and the progress dialog is
            // handed to applySelectedPackage so it can be closed later.
            dialog.dismiss()
            val progress = activity.showProgressDialog(false)
            runOnDefaultDispatcher { applySelectedPackage(activity, pkg, progress) }
        }

        fun onTextClick(activity: MainActivity, url: String, view: View) = openUrl(activity, url)

        /** The signed-in account dialog: 0 switch package, 1 refresh, 2 sign out. */
        fun onDialogClick(activity: MainActivity, dialogInterface: DialogInterface, which: Int) {
            // which follows the order of auth_account_actions. Any index other than 0 or 1 leads
            // to the sign-out confirmation.
            when (which) {
                0 -> activity.showProgressDialog(true)
                1 -> runOnDefaultDispatcher {
                    activity.refreshSubscriptions(DataStore.authEmail, DataStore.authPassword)
                }
                else -> MaterialAlertDialogBuilder(activity).setMessage(R.string.auth_logout_confirm)
                    .setPositiveButton(R.string.yes, MainActivityExternalSyntheticLambda6(activity, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }

        /** Sign-out confirmed. */
        fun onSecondaryDialogClick(activity: MainActivity, dialogInterface: DialogInterface, which: Int) {
            // All four sign-in fields are cleared, so the blank token reads as signed out
            // everywhere it is checked.
            DataStore.authLoginToken = ""
            DataStore.authEmail = ""
            DataStore.authPassword = ""
            DataStore.authSelectedServiceId = ""
            activity.finishAuthLogout()
        }

        fun onActionClick(activity: MainActivity, view: View) {
            // Case by case: a running service stops. On Android 13 or later, a missing
            // notification permission is requested first, and onPermissionResult then starts the
            // service. Otherwise the service starts at once; for example, on SDK 32 it never asks.
            when {
                DataStore.serviceState.canStop -> SagerNet.stopService()
                Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED -> activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                else -> SagerNet.startService()
            }
        }

        /** The notification permission only decides whether the service can show its state; it connects either way. */
        fun onPermissionResult(activity: MainActivity, granted: Boolean) {
            SagerNet.startService()
        }

        fun onServiceModeMenuClick(activity: MainActivity, view: View) {
            // The dialog opens with the current mode as its selection.
            ServiceModeDialogTask(
                activity, activity.resources.getStringArray(R.array.service_mode_labels), DataStore.serviceMode
            )()
        }

        fun announcementCallback(announcement: Announcement, next: kotlin.jvm.functions.Function0<*>): Any? {
            // The announcement is marked seen before next runs, so a queued dialog that follows
            // can't show it again. next's result is returned.
            AnnouncementManager.markAnnouncementSeen(announcement)
            return next.invoke()
        }

        fun announcementAction(popup: Announcement): Any? {
            // The popup is marked seen on dismissal whichever button closed it.
            AnnouncementManager.markPopupSeen(popup)
            return null
        }

        fun onAnnouncementDialogClick(activity: MainActivity, announcement: Announcement, dialogInterface: DialogInterface, which: Int) {
            announcement.url?.let { openUrl(activity, it) }
        }

        fun onPluginDialogClick(activity: MainActivity, entry: PluginEntry, dialogInterface: DialogInterface, which: Int) {
            openUrl(activity, entry.downloadUrl)
        }

        fun handleBackPressed(activity: MainActivity, callback: OnBackPressedCallback): Any? {
            val drawer = activity.binding.drawerLayout
            // The drawer closes first. Any fragment other than configuration goes back to
            // configuration. Only on the configuration fragment does back fall through to the
            // default handling.
            when {
                drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawers()
                activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) !is ConfigurationFragment ->
                    activity.displayFragmentWithId(R.id.nav_configuration)
                else -> {
                    // The callback is disabled first; otherwise onBackPressed would send the event
                    // straight back into this callback.
                    callback.isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            return null
        }

        /** Nothing waits to run on this screen. */
        fun invokeAction(): Any? = null

        /** Opens the drawer of the screen that holds the view. */
        fun onViewClick(view: View) {
            (view.context as? MainActivity)?.binding?.drawerLayout?.openDrawer(GravityCompat.START)
        }
    }
}
