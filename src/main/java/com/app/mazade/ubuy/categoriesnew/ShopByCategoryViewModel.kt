/*
 * Holds the category screen's state as LiveData: the top-level category list, loading and empty
 * flags, a map of child names by parent position, and two selection sets. Every mutator copies the
 * current value, changes the copy and assigns it back, so observers get a new object instead of an
 * in-place edit. Expansion works like an accordion: toggleExpanded closes every parent and clears
 * its stored child name before opening one. replaceChildren and refreshChild reassign the list and
 * then drop the matching selection entry.
 */
package com.app.mazade.ubuy.categoriesnew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telsavio.api.model.category.Categories
import com.telsavio.api.model.category.Child
import com.telsavio.api.model.category.Data

class ShopByCategoryViewModel : ViewModel() {

    // Privates
    private val _categories = MutableLiveData<List<Categories>>(emptyList())
    private val _isLoading = MutableLiveData(true)
    private val _emptyViewState = MutableLiveData(false)
    /**
     * Keyed by parent position. A null value means no child name is stored for that parent, and
     * toggleExpanded writes null for every position.
     */
    private val _childNames = MutableLiveData<Map<Int, String?>>(emptyMap())
    /**
     * Positions are not remapped when setCategories replaces the list, so entries stay here until
     * they are deselected.
     */
    private val _selectedParents = MutableLiveData<Set<Int>>(emptySet()) // store parent position
    /**
     * Keys look like "2:5" for parent 2, child 5. selectChild and deselectChild build them the
     * same way and must stay in step.
     */
    private val _selectedChildren = MutableLiveData<Set<String>>(emptySet()) // store "parentPos:childPos"

    // Publics
    val categories: LiveData<List<Categories>> get() = _categories
    val loading: LiveData<Boolean> get() = _isLoading
    val emptyState: LiveData<Boolean> get() = _emptyViewState
    val selectedParents: LiveData<Set<Int>> get() = _selectedParents
    val selectedChildren: LiveData<Set<String>> get() = _selectedChildren
    val childNames: LiveData<Map<Int, String?>> get() = _childNames

    fun setLoading(loading: Boolean) { _isLoading.value = loading }

    fun setEmptyState(empty: Boolean) { _emptyViewState.value = empty }

    fun setCategories(list: List<Categories>) { _categories.value = list }

    /**
     * Copies the map before writing so that the LiveData receives a new instance. A null current
     * value starts from an empty map.
     */
    fun putChildName(position: Int, name: String?) {
        val current = _childNames.value?.toMutableMap() ?: mutableMapOf()
        current[position] = name
        _childNames.value = current
    }

    /**
     * Opens the parent at position and closes all others; tapping an open parent closes it. For
     * example, with [open, closed, closed], toggleExpanded(0) gives all closed and
     * toggleExpanded(1) gives [closed, open, closed]. A null list or an out-of-range position does
     * nothing.
     */
    fun toggleExpanded(position: Int) {
        val list = _categories.value?.toMutableList() ?: return
        if (position !in list.indices) return
        // Read before the loop below resets every flag, because after the loop it would always be
        // false.
        val wasExpanded = list[position].isExpanded
        for (i in list.indices) {
            list[i] = list[i].copy(isExpanded = false)
            // Assigns _childNames once per parent, so childNames observers can fire once per row.
            putChildName(i, null) // reset stored child name
        }
        if (!wasExpanded) {
            list[position] = list[position].copy(isExpanded = true)
        }
        // Wraps the result in a fresh ArrayList so the assigned value is a different list object
        // from the previous one.
        _categories.value = ArrayList(list)
    }

    /**
     * Flips isExpanded on one child of one parent and leaves its siblings and the parent's own
     * flag alone. Does nothing if either position is out of range or the parent has no child list.
     */
    fun toggleChild(parentPos: Int, childPos: Int) {
        val list = _categories.value?.toMutableList() ?: return
        if (parentPos !in list.indices) return
        val parent = list[parentPos]
        val childArr = parent.child?.toMutableList() ?: return
        if (childPos !in childArr.indices) return
        val target = childArr[childPos]
        childArr[childPos] = target.copy(isExpanded = !target.isExpanded)

        // reassign new child list to new Parent copy
        list[parentPos] = parent.copy(child = ArrayList(childArr))
        _categories.value = ArrayList(list)
    }

    /**
     * Turns each entry of data.categories into a collapsed Child, plus one nested level of
     * collapsed entries, and installs them as the parent's children. Nested entries are built
     * without a child argument, and a null nested list stays null.
     */
    fun replaceChildren(parentPos: Int, data: Data) {
        val list = _categories.value?.toMutableList() ?: return
        if (parentPos !in list.indices) return
        val wasExpanded = list[parentPos].isExpanded
        val parent = list[parentPos]
        val mapped = data.categories.map { category ->
            Child(
                id =  category.id,
                name = category.name,
                nameEnglish = category.nameEnglish,
                isGiftCard = category.isGiftCard,
                children = category.children,
                searchText = category.searchText,
                searchBy = category.searchBy,
                browseNodeId = category.browseNodeId,
                isExpanded = false,
                child = category.child?.map { child ->
                    Child(
                        id =  child.id,
                        name = child.name,
                        nameEnglish = child.nameEnglish,
                        isGiftCard = child.isGiftCard,
                        children = child.children,
                        searchText = child.searchText,
                        searchBy = child.searchBy,
                        browseNodeId = child.browseNodeId,
                        isExpanded = false,
                    )
                }?.let { ArrayList(it) }
            )
        }
        // copy keeps the parent's other fields. wasExpanded is passed explicitly so that loading
        // children does not change whether the row is open.
        list[parentPos] = parent.copy(child = ArrayList(mapped), isExpanded = wasExpanded)
        _categories.value = ArrayList(list)
        // clear selection of this parent
        deselectParent(parentPos)
    }

    /**
     * Reassigns a copy of the current list without changing any entry, so observers are notified,
     * and then removes the "parentPos:childPos" selection.
     */
    fun refreshChild(parentPos: Int, childPos: Int, data: Data) {
        val list = _categories.value?.toMutableList() ?: return
        if (parentPos !in list.indices) return
        val childArr = list[parentPos].child
        if (childArr != null && childPos in childArr.indices) {
            val existingChild = childArr[childPos]
        }
        _categories.value = ArrayList(list)


        // clear selection
        deselectChild(parentPos, childPos)
    }

    // Selection
    fun selectParent(parentPos: Int) {
        val current = _selectedParents.value ?: emptySet()
        // Adding a position that is already selected leaves the contents unchanged, though a new
        // set is still assigned.
        _selectedParents.value = current + parentPos
    }

    fun deselectParent(parentPos: Int) {
        val current = _selectedParents.value ?: emptySet()
        // Removing a position that is not selected leaves the contents unchanged.
        _selectedParents.value = current - parentPos
    }

    fun selectChild(parentPos: Int, childPos: Int) {
        val key = "$parentPos:$childPos"
        val current = _selectedChildren.value ?: emptySet()
        _selectedChildren.value = current + key
    }

    fun deselectChild(parentPos: Int, childPos: Int) {
        val key = "$parentPos:$childPos"
        val current = _selectedChildren.value ?: emptySet()
        _selectedChildren.value = current - key
    }
}
