/*
 * Inflates seven generated view bindings under Robolectric and asserts that each yields a non-null
 * view, so a layout that no longer inflates or lacks a referenced view fails here.
 */
package fr.zenberel.modules.survey;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.zenberel.modules.survey.databinding.SurveyQuestionDividerBinding;
import fr.zenberel.modules.survey.databinding.SurveyQuestionLabelBinding;
import fr.zenberel.modules.survey.databinding.SurveyQuestionListBinding;
import fr.zenberel.modules.webcam.databinding.LpWebcamImageFragmentBinding;
import fr.zenberel.skiplus.modules.activity.databinding.ForfaitCellBinding;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentForfaitLayoutBinding;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentForfaitsLayoutBinding;

/** The bindings of the survey, webcam and ski pass screens (not in the tree) find their views in their layouts. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void theSurveyAndWebcamBindingsInflateTheirLayouts() {
        // One inflater from the Robolectric application serves every binding; the one-argument
        // inflate builds each layout with no parent.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertNotNull(SurveyQuestionListBinding.inflate(inflater).recyclerView);
        assertNotNull(SurveyQuestionLabelBinding.inflate(inflater).label);
        // The divider binding is checked only through getRoot(), since no child view of it is
        // asserted.
        assertNotNull(SurveyQuestionDividerBinding.inflate(inflater).getRoot());
        assertNotNull(LpWebcamImageFragmentBinding.inflate(inflater).webView);
        assertNotNull(FragmentForfaitLayoutBinding.inflate(inflater).numberEditText);
        assertNotNull(FragmentForfaitsLayoutBinding.inflate(inflater).recyclerView);
        assertNotNull(ForfaitCellBinding.inflate(inflater).separator);
    }
}
