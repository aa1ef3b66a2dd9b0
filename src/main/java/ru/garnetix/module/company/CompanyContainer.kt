/*
 * Hosts CompanyFragmentV2 in the child fragment manager, taking the company id and name from the
 * arguments or, failing those, from the host GarnetixActivity's brand company. The first child is
 * added only on a fresh creation. A result with request code CLEAR sets a one-shot flag. The next
 * onResume then pops the child back stack down to its root.
 */
package ru.garnetix.module.company

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

class CompanyContainer : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before the empty-stack check, so a resume with nothing to pop still
        // uses it up.
        if (clear) {
            clear = false
            if (childFragmentManager.backStackEntryCount == 0) {
                return
            }
            val first: FragmentManager.BackStackEntry = childFragmentManager.getBackStackEntryAt(0)
            // Popping inclusive from the first entry's name removes every stacked entry. The `!!`
            // throws if that entry was added without a name.
            popBackStackInclusive(first.name!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // getInt returns 0 for a missing key, so the brand company is used only when there are no
        // arguments. The cast throws outside GarnetixActivity.
        val companyId = bundle?.getInt(ID) ?: (context as GarnetixActivity).brandCompany?.id ?: 0
        val companyName = bundle?.getString(TITLE) ?: (context as GarnetixActivity).brandCompany?.companyName
        // On restore the child manager brings back its own fragments, so a second copy is not
        // added.
        if (savedInstanceState == null) replaceFragmentWithoutStack(CompanyFragmentV2.newInstance(companyId, companyName))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    /**
     * Written by onActivityResult and read and cleared by onResume.
     */
    private var clear = false

    companion object {

        const val CLEAR = 232

        private const val ID = "bsID"
        private const val TITLE = "title"

        @JvmStatic
        fun newInstance(companyID: Int, companyName: String? = null): CompanyContainer {
            return CompanyContainer().apply {

                val args = Bundle().apply {
                    putInt(ID, companyID)
                    putString(TITLE, companyName)
                }

                arguments = args
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is checked; the result code and data are ignored.
        if (requestCode == CLEAR) {
            clear = true
        }
    }
}
