package com.pelvinex.sce.mileage

import androidx.fragment.app.Fragment
import com.pelvinex.sce.mileage.view.approver.ApproverMileageFragment
import com.pelvinex.sce.mileage.view.cardholder.MileageCardholderFragment

/**
 * Callers get a plain Fragment for the chosen role, so they depend only on these factories and the
 * mileageDetails string, not on the concrete fragment classes.
 */
class MileageEntryPoint {

    companion object {

        /**
         * Creates the approver fragment for the mileage feature.
         *
         * @param mileageDetails - mileage details passed to the fragment.
         */
        fun createApprover(mileageDetails: String): Fragment {
            return ApproverMileageFragment.newInstance(mileageDetails)
        }

        /**
         * Creates the cardholder fragment for the mileage feature.
         *
         * @param mileageDetails - mileage details passed to the fragment.
         */
        fun createCardholder(mileageDetails: String): Fragment {
            return MileageCardholderFragment.newInstance(mileageDetails)
        }
    }
}
