/*
 * Shows each group from the database as a list row and keeps that list current. When its view is
 * created, the fragment registers with GroupManager and ProfileManager, and it unregisters when
 * the view is destroyed. Group additions, updates and removals and profile reloads all go through
 * reloadShown, which rereads the groups on the main thread and redraws the whole list. Traffic and
 * single-profile updates are ignored. GroupHolder draws each row, and the update button of a
 * subscription row starts GroupUpdater for that row's group.
 */
package io.nekohasekai.sagernet.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.aidl.TrafficData
import io.nekohasekai.sagernet.database.GroupManager
import io.nekohasekai.sagernet.database.ProfileManager
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.databinding.LayoutGroupBinding
import io.nekohasekai.sagernet.databinding.LayoutGroupItemBinding
import io.nekohasekai.sagernet.group.GroupUpdater
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher

/** The groups screen: a row per group, subscription groups with their update button. */
class GroupFragment : Fragment(R.layout.layout_group), GroupManager.Listener, ProfileManager.Listener {

    private lateinit var binding: LayoutGroupBinding
    /**
     * The adapter reads from this snapshot. reload replaces it as a whole and never changes it in
     * place, so the size and the items agree until notifyDataSetChanged runs.
     */
    private var groups = listOf<ProxyGroup>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LayoutGroupBinding.bind(view)
        binding.groupList.layoutManager = LinearLayoutManager(requireContext())
        binding.groupList.adapter = object : RecyclerView.Adapter<GroupHolder>() {
            override fun getItemCount() = groups.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                GroupHolder(LayoutGroupItemBinding.inflate(layoutInflater, parent, false))
            override fun onBindViewHolder(holder: GroupHolder, position: Int) = holder.bind(groups[position])
        }
        // The listeners are added only after the adapter exists, so an early event finds a list to
        // reload. Each add here is paired with the remove in onDestroyView.
        GroupManager.listeners.add(this)
        ProfileManager.listeners.add(this)
        reload()
    }

    override fun onDestroyView() {
        GroupManager.listeners.remove(this)
        ProfileManager.listeners.remove(this)
        super.onDestroyView()
    }

    private fun reload() {
        groups = SagerDatabase.groupDao.allGroups()
        binding.groupList.adapter?.notifyDataSetChanged()
    }

    /**
     * An event can arrive when no view is shown, and then the reload is skipped. The next
     * onViewCreated reads the list again anyway.
     */
    private suspend fun reloadShown() = onMainDispatcher { if (view != null) reload() }

    override suspend fun groupAdd(group: ProxyGroup) = reloadShown()
    override suspend fun groupUpdated(group: ProxyGroup) = reloadShown()
    override suspend fun groupRemoved(groupId: Long) = reloadShown()
    override suspend fun onUpdated(profileId: Long, noTraffic: Boolean) = Unit
    override suspend fun onUpdated(data: TrafficData) = Unit
    override suspend fun onReloaded(groupId: Long) = reloadShown()

    class GroupHolder(val binding: LayoutGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(group: ProxyGroup) {
            val context = binding.root.context
            // This is true while GroupUpdater.updating holds this group's id. The row then shows
            // the progress bar and disables the update button instead of hiding it.
            val updating = group.id in GroupUpdater.updating
            binding.groupName.text = group.name
            val count = SagerDatabase.proxyDao.countByGroup(group.id)
            // count is passed twice: once to choose the plural form, and once as the number that
            // is printed.
            binding.groupStatus.text = context.resources.getQuantityString(R.plurals.group_status_proxies, count, count)
            binding.groupUser.text = group.subscription?.link ?: ""
            // The link and the update button appear only for groups that have a subscription, so a
            // plain group shows just its name and count.
            binding.groupUser.isVisible = group.subscription != null
            binding.groupTraffic.isVisible = false
            binding.groupUpdate.isVisible = group.subscription != null
            binding.groupUpdate.isEnabled = !updating
            binding.subscriptionUpdateProgress.isVisible = updating
            // onViewClick reads the group back from this tag. Holders are reused for other rows,
            // so the tag is reset on every bind.
            binding.groupUpdate.tag = group
            binding.groupUpdate.setOnClickListener(MainActivityExternalSyntheticLambda11(1))
        }

        companion object {
            /** The update button: fetches the group's subscription again. */
            fun onViewClick(view: View) {
                val group = view.tag as ProxyGroup
                // The button is disabled at once so that repeated taps don't start a second update
                // before the row is bound again.
                view.isEnabled = false
                runOnDefaultDispatcher { GroupUpdater.startUpdate(group, true) }
            }
        }
    }
}
