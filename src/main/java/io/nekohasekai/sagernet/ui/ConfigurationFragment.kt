/*
 * Shows the groups as ViewPager2 pages with tabs, and each group's profiles as a RecyclerView. The
 * outer fragment rebuilds its pages on GroupManager add and remove events. Each page reloads from
 * SagerDatabase on ProfileManager reload events for its own group, and redraws single rows on
 * update and traffic events. Listeners are registered when a view is made and removed in
 * onDestroyView, and callbacks that touch views switch to the main thread first. Selecting a row
 * saves its id in DataStore.selectedProxy and runs ReturnProfileTask with the old and new ids on a
 * background coroutine.
 */
package io.nekohasekai.sagernet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.format.Formatter
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.aidl.TrafficData
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.GroupManager
import io.nekohasekai.sagernet.database.ProfileManager
import io.nekohasekai.sagernet.database.ProxyEntity
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.databinding.LayoutGroupListBinding
import io.nekohasekai.sagernet.databinding.LayoutProfileBinding
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher

/** The configuration screen: a tab per group, each page listing the group's profiles. */
class ConfigurationFragment : Fragment(R.layout.layout_group_list), GroupManager.Listener {

    private lateinit var binding: LayoutGroupListBinding
    /**
     * Snapshot of the groups from the last reload; the pager adapter and the tab titles index into
     * it, so it must change only together with notifyDataSetChanged.
     */
    private var groups = listOf<ProxyGroup>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LayoutGroupListBinding.bind(view)
        binding.groupPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = groups.size
            override fun createFragment(position: Int) = GroupFragment().apply {
                arguments = Bundle().apply { putLong(GroupFragment.GROUP_ID, groups[position].id) }
            }
            // Pages are keyed by group id, and containsItem answers from the same list, so after a
            // reload a kept group keeps its page fragment and a removed group's fragment is
            // dropped.
            override fun getItemId(position: Int) = groups[position].id
            override fun containsItem(itemId: Long) = groups.any { it.id == itemId }
        }
        TabLayoutMediator(binding.groupTab, binding.groupPager) { tab, position ->
            tab.text = groups[position].name
        }.attach()
        GroupManager.listeners.add(this)
        reload()
    }

    override fun onDestroyView() {
        GroupManager.listeners.remove(this)
        super.onDestroyView()
    }

    private fun reload() {
        groups = SagerDatabase.groupDao.allGroups()
        binding.groupPager.adapter?.notifyDataSetChanged()
        // Tabs show only when there are at least two groups.
        binding.groupTab.isVisible = groups.size > 1
        val selectedGroup = SagerDatabase.proxyDao.getById(DataStore.selectedProxy)?.groupId
        // indexOfFirst gives -1 when the selected profile's group is not found, and 0 for the
        // first page, which is already shown; only a later page, say index 2, moves the pager,
        // with no animation.
        groups.indexOfFirst { it.id == selectedGroup }.takeIf { it > 0 }?.let { binding.groupPager.setCurrentItem(it, false) }
    }

    /**
     * The view check skips events that arrive after the view is gone, since reload touches the
     * binding.
     */
    override suspend fun groupAdd(group: ProxyGroup) = onMainDispatcher { if (view != null) reload() }
    /**
     * Updates need no page change here, so they are ignored.
     */
    override suspend fun groupUpdated(group: ProxyGroup) = Unit
    override suspend fun groupRemoved(groupId: Long) = onMainDispatcher { if (view != null) reload() }

    /** One group's profiles. */
    class GroupFragment : Fragment(), ProfileManager.Listener {

        /**
         * Read from the arguments on each access; createFragment always puts GROUP_ID there.
         */
        private val groupId get() = requireArguments().getLong(GROUP_ID)
        private var profiles = listOf<ProxyEntity>()
        /**
         * Latest traffic per profile id; it is kept across reloads, so a row that comes back shows
         * its counts again.
         */
        private val traffic = mutableMapOf<Long, TrafficData>()
        private lateinit var list: RecyclerView

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }
            list.adapter = object : RecyclerView.Adapter<ConfigurationHolder>() {
                override fun getItemCount() = profiles.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    ConfigurationHolder(LayoutProfileBinding.inflate(layoutInflater, parent, false))
                override fun onBindViewHolder(holder: ConfigurationHolder, position: Int) =
                    holder.bind(this@GroupFragment, profiles[position], traffic[profiles[position].id])
            }
            ProfileManager.listeners.add(this)
            reload()
            return list
        }

        override fun onDestroyView() {
            ProfileManager.listeners.remove(this)
            super.onDestroyView()
        }

        private fun reload() {
            profiles = SagerDatabase.proxyDao.getByGroup(groupId)
            list.adapter?.notifyDataSetChanged()
        }

        override suspend fun onUpdated(profileId: Long, noTraffic: Boolean) = onMainDispatcher {
            // -1 means the profile belongs to another page, and nothing is redrawn.
            val index = profiles.indexOfFirst { it.id == profileId }
            if (index >= 0) list.adapter?.notifyItemChanged(index)
        }

        override suspend fun onUpdated(data: TrafficData) = onMainDispatcher {
            // Stored even when the profile is not on this page, so the map may hold ids from other
            // groups.
            traffic[data.id] = data
            val index = profiles.indexOfFirst { it.id == data.id }
            if (index >= 0) list.adapter?.notifyItemChanged(index)
        }

        override suspend fun onReloaded(groupId: Long) = onMainDispatcher {
            // Every page hears every reload, so each page filters by its own group id.
            if (groupId == this@GroupFragment.groupId && view != null) reload()
        }

        /** A profile's row: name, type, address, traffic; the selected one marked. */
        class ConfigurationHolder(val binding: LayoutProfileBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(fragment: GroupFragment, entity: ProxyEntity, traffic: TrafficData?) {
                binding.profileName.text = entity.displayName()
                binding.profileType.text = entity.type
                binding.profileAddress.text = "${entity.serverAddress}:${entity.serverPort}"
                // Read at bind time, so the mark moves only when the old and new rows are bound
                // again.
                binding.selectedView.isVisible = entity.id == DataStore.selectedProxy
                binding.trafficText.isVisible = traffic != null
                if (traffic != null) binding.trafficText.text = binding.root.context.getString(
                    R.string.traffic,
                    Formatter.formatFileSize(binding.root.context, traffic.tx),
                    Formatter.formatFileSize(binding.root.context, traffic.rx),
                )
                // The listener is built on every bind, so it carries the entity now shown in this
                // reused holder.
                binding.content.setOnClickListener(MainActivityExternalSyntheticLambda1(fragment, entity, this, 2))
            }

            companion object {
                /** Selects the profile; both the old and the new row are drawn again. */
                fun onProfileClick(fragment: GroupFragment, entity: ProxyEntity, holder: ConfigurationHolder, view: View) {
                    val old = DataStore.selectedProxy
                    // Tapping the row already selected does nothing; otherwise the id is saved
                    // before the background task starts, so rows bound in the meantime already
                    // show the new selection.
                    if (old == entity.id) return
                    DataStore.selectedProxy = entity.id
                    runOnDefaultDispatcher { ReturnProfileTask(old, entity.id)() }
                }

                /**
                 * The snackbar shows only when the host activity is a MainActivity.
                 */
                fun onTextClick(fragment: GroupFragment, text: String, view: View) {
                    (fragment.activity as? MainActivity)?.snackbar(text)?.show()
                }
            }
        }

        companion object {
            const val GROUP_ID = "group_id"
        }
    }

    companion object {
        /** Nothing to register before the screen is shown: it listens once its view is made. */
        fun registerCallbacksAction(): Any? = null
    }
}

/** The row's bound click: the same selection as a tap on it. */
object `ConfigurationFragment$GroupFragment$ConfigurationHolder$bind$7$2` {
    fun onBindProfileClick(
        fragment: ConfigurationFragment.GroupFragment, entity: ProxyEntity,
        holder: ConfigurationFragment.GroupFragment.ConfigurationHolder, view: View,
    ) = ConfigurationFragment.GroupFragment.ConfigurationHolder.onProfileClick(fragment, entity, holder, view)
}
