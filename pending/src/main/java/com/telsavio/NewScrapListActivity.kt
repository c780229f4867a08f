package com.telsavio

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.telsavio.databinding.ActivityNewScrapListBinding

@dagger.hilt.android.AndroidEntryPoint
class NewScrapListActivity : Hilt_NewScrapListActivity<ActivityNewScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setContentView, which uses its root as the whole
        // content view.
        binding = ActivityNewScrapListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onItemClick(position: Int, id: Int, view: View?, topSearchData: List<*>) {

    }

    var pageNumber = 1
    var pendingArgs = Bundle()
    private val liveData = MutableLiveData<Any?>(null)

}
