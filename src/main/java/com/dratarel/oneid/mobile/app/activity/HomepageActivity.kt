/*
 * Main screen with a navigation drawer and a three-tab pager for new documents, archive and
 * notifications. onCreate sets the theme and builds the drawer, showing extra items in the DEV and
 * FAT environments. It then attaches the pager to the tabs and shows any snackbar passed in the
 * intent extras. New intents switch tabs, and push notifications either refresh the visible tab or
 * offer a snackbar that jumps to the target tab. The same tab index (0, 1, 2) links the adapter,
 * tab titles, fragment refresh and the choice of snackbar container.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.OneIdApplication
import com.dratarel.oneid.mobile.app.custom_view.BadgeTextView
import com.dratarel.oneid.mobile.app.dialog.ButtonType
import com.dratarel.oneid.mobile.app.dialog.WarningDialog
import com.dratarel.oneid.mobile.app.fragment.DocumentArchiveFragment
import com.dratarel.oneid.mobile.app.fragment.NewDocumentsFragment
import com.dratarel.oneid.mobile.app.fragment.NotificationsFragment
import brarovik.util3.FieldFormatter

class HomepageActivity : BaseAppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    private fun setDrawerMenu(environmentType: String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbarHomePage)
        setSupportActionBar(toolbar)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayoutHomePage)
        // The toggle is tied to the toolbar just set as the action bar; syncState makes the
        // hamburger icon match the drawer's current state.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.navigationViewHomePage)

        // Only in DEV or FAT; for any other value, including null, the menu items keep their
        // visibility from the menu resource.
        if ("DEV" == environmentType || "FAT" == environmentType) {
            val menu = navigationView.menu
            val menuSize = menu.size()
            for (index in 0 until menuSize) {
                val menuItem = menu.getItem(index)
                if (menuItem.itemId == R.id.provisioning || menuItem.itemId == R.id.developmentSettings) {
                    menuItem.isVisible = true
                }
                if (menuItem.itemId == R.id.logout) {
                    //Creating spannableString to set different font color of text
                    val spannableTitle = SpannableString(menuItem.title)
                    val color = FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, theme)
                    spannableTitle.setSpan(ForegroundColorSpan(color), 0, spannableTitle.length, 0)
                    menuItem.setTitle(spannableTitle)
                }
            }
        }

        //NavigationView OnNavigationItemSelectedListener for handling click on menu items
        navigationView.setNavigationItemSelectedListener(this)
    }

    private fun setPagerAdapter() {
        val pagerAdapter = HomePageSlidePagerAdapter(this)
        viewPager = findViewById(R.id.viewPagerHomePage)
        viewPager.adapter = pagerAdapter
        // With three pages and a limit of 3, every page stays created, so refreshDataInTab can
        // find all three fragments in the fragment manager.
        viewPager.offscreenPageLimit = 3
        // The start page comes from the "activeTab" extra and defaults to 0 (new documents).
        viewPager.currentItem = intent.getIntExtra("activeTab", 0)

        tabLayout = findViewById(R.id.tabLayoutHomePage)
        // The callback runs once per tab when the mediator attaches, sets its title and asks that
        // tab's fragment to refresh; fragments not created yet are simply not found.
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.setText(getString(R.string.homepage_tab_item_new))
                    refreshDataInTab(position)
                }
                1 -> {
                    tab.setText(getString(R.string.homepage_tab_item_archive))
                    refreshDataInTab(position)
                }
                else -> {
                    tab.setText(getString(R.string.homepage_tab_item_notifications))
                    refreshDataInTab(position)
                }
            }
        }

        tabLayoutMediator.attach()

        setActiveTab(intent.getIntExtra("activeTab", 0))
    }

    fun setupUnreadNotificationBadge(notificationNumber: Int) {
        // Tab 2 is the notifications tab; if the tabs are not built yet, nothing happens.
        val tabNotification: TabLayout.Tab = tabLayout.getTabAt(2) ?: return

        // The badge layout is inflated once and then reused on later calls.
        if (tabNotification.customView == null) {
            tabNotification.setCustomView(R.layout.custom_tab_layout_with_badge)
        }
        //Handling visibility of notification badge
        val badgeTextView1 = tabNotification.customView!!.findViewById<BadgeTextView>(R.id.notificationBadge)
        // Once a custom view is set it replaces the default tab content, so the title is set again
        // below.
        badgeTextView1.setBadgeNumber(notificationNumber)


        //Setting proper title to notification badge
        val tabTitle1 = tabNotification.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        tabTitle1.setText(R.string.homepage_tab_item_notifications)
    }

    /**
     * Select specified tab on load
     * Default is 0
     */
    private fun setActiveTab(activeTab: Int?) {
        // activeTab is null only when onNewIntent gets a null intent; an index with no tab makes
        // getTabAt return null, and nothing is selected.
        if (activeTab != null) {
            tabLayout.getTabAt(activeTab)?.select()
        } else {
            tabLayout.getTabAt(0)?.select()
        }
    }

    fun currentActiveTab(): Int{
        return tabLayout.selectedTabPosition
    }

    /**
     * Matches each position to its fragment type; for example, position 1 refreshes only
     * DocumentArchiveFragment instances, and a position outside 0..2 refreshes nothing.
     */
    private fun refreshDataInTab(position: Int) {
        for (fragment in supportFragmentManager.fragments) {
            if (position == 0 && fragment is NewDocumentsFragment) {
                fragment.refreshData()
            } else if (position == 1 && fragment is DocumentArchiveFragment) {
                fragment.refreshData()
            } else if (position == 2 && fragment is NotificationsFragment) {
                fragment.refreshData()
            }
        }
    }

    private fun getSnackBarView(): View {
        // The snackbar is attached to the container inside the fragment of the page currently
        // shown.
        return when(viewPager.currentItem){
            0 -> findViewById(R.id.cslNewDocumentsTabContainer)
            1 -> findViewById(R.id.cslArchiveTabContainer)
            else -> findViewById(R.id.cslNotificationTabContainer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate and setContentView for the no-action-bar theme
        // to apply to the inflated views.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homepage)
        val environmentType = OneIdApplication.getConfiguration()?.environmentConfiguration?.environmentType

        setDrawerMenu(environmentType)
        setPagerAdapter()
        // The snackbar text and whether it is a success message come from intent extras; a missing
        // flag counts as false.
        handleSnackBarNotifications(getSnackBarView(), intent?.getStringExtra("snackbarMessage"), intent?.getBooleanExtra("successSnackBarMessage", false) ?: false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reads the tab and message from the newly delivered intent, so a running homepage can be
        // sent to another tab.
        setActiveTab(intent?.getIntExtra("activeTab", 0))
        handleSnackBarNotifications(getSnackBarView(), intent?.getStringExtra("snackbarMessage"), intent?.getBooleanExtra("successSnackBarMessage", false) ?: false)
    }

    /**
     * If the notification targets tab 0 or 2 and that tab is already shown, its data is refreshed
     * in place. In every other case a snackbar offers to switch: for example, target 0 while the
     * archive tab (1) is shown, or any target of 1.
     */
    override fun onNotificationReceived(intent: Intent?) {
        val tabToOpen = getNotificationActiveTab(intent)
        val activeTab = currentActiveTab()

        if (tabToOpen == 0 && activeTab == 0){
            refreshDataInTab(0)
        } else if (tabToOpen == 2 && activeTab == 2){
            refreshDataInTab(2)
        }else {
            this.getSnackBarView().let {
                snackbarHelper.makeActionSnackbar(it, getNotificationText(intent), { v ->
                    tabLayout.getTabAt(tabToOpen)?.select()
                }, FieldFormatter.resolveThemeAttribute(R.attr.snackBarBackgroundColor, theme), 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears every notification in the status bar whenever the homepage comes to the front.
        getNotificationManager()?.cancelAll()
    }

    class HomePageSlidePagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        //total number of tabs in the activity
        override fun getItemCount(): Int {
            // Must stay in step with the three titles in the mediator and the positions handled in
            // refreshDataInTab.
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            //for each tab new fragment is instantiated
            return when (position) {
                0 -> NewDocumentsFragment.newInstance()
                1 -> DocumentArchiveFragment.newInstance()
                2 -> NotificationsFragment.newInstance()
                else -> {
                    // ViewPager2 asks only for positions below getItemCount, so this branch is
                    // reached only if the count and this mapping diverge.
                    throw IllegalArgumentException("Position $position is not implemented!")
                }
            }
        }
    }

    /**
     * Handles clicks on navigation drawer items
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each item opens its screen, or logs out; the drawer is closed in every case.
        when (item.itemId) {
            R.id.profile -> {
                val profileIntent = Intent(this, ProfileActivity::class.java)
                startActivity(profileIntent)
            }
            R.id.help -> {
                val helpIntent = Intent(this, HelpActivity::class.java)
                startActivity(helpIntent)
            }
            R.id.settings -> {
                val settingsIntent = Intent(this, SettingsActivity::class.java)
                startActivity(settingsIntent)
            }
            R.id.aboutApp -> {
                val aboutAppIntent = Intent(this, AboutThisAppActivity::class.java)
                startActivity(aboutAppIntent)
            }
            R.id.logout -> {
                logoutUser(null)
            }
            R.id.provisioning -> {
                // The provisioning item, shown only in DEV and FAT, starts from the language
                // selection screen.
                val provisionIntent = Intent(this, SetLanguageActivity::class.java)
                startActivity(provisionIntent)
            }
            R.id.developmentSettings -> {
                val developmentSettingsIntent = Intent(this, DevelopmentSettingsActivity::class.java)
                startActivity(developmentSettingsIntent)
            }
        }

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayoutHomePage)
        drawerLayout.closeDrawer(GravityCompat.START)
        // Returning false means the item is not shown as selected in the drawer.
        return false
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayoutHomePage)
        // Back first closes an open drawer; otherwise it asks whether to log out instead of
        // leaving the homepage.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            WarningDialog.create(this)
                    .setType(ButtonType.CANCEL)
                    .setMessage(getString(R.string.homepage_popup_logout_message))
                    .setListener(object : WarningDialog.WarningDialogListener {
                        override fun onButtonPositiveClicked() {
                            logoutUser(null)
                        }

                        override fun onButtonNegativeClicked() {/*not used*/
                        }

                        override fun onDialogCanceled() {/*not used*/
                        }
                    })
                    .show()
        }
    }

    override fun connectionErrorPositiveButtonClick() {
        // On a connection error retry, only the tab now shown reloads its data.
        refreshDataInTab(currentActiveTab())
    }
}
