/*
 * Keeps survey options in insertion order, each mapped to whether it is selected, and every option
 * starts unselected.
 */
package app.pricing;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Model holding survey options and their selection state
public class SurveyModel {
    public Map<String, Boolean> surveyOptions = new LinkedHashMap<>();

    public SurveyModel(List<String> options) {
        for (String option : options) {
            surveyOptions.put(option, false);
        }
    }

    public void addSurveyOption(String newOption) {
        surveyOptions.put(newOption, false);
    }

    /**
     * Returns the survey reasons
     */
    public Iterator<String> getSurveyReasons() {
        return surveyOptions.keySet().iterator();
    }

    public boolean isSurveySelected(String option) {
        // The stored flag is unboxed here, so an option that was never added gives null and throws
        // NullPointerException.
        return surveyOptions.get(option);
    }

    public void setSurveySelection(String option, boolean isSelected) {
        // An option that is not yet present is added and placed last in iteration order.
        surveyOptions.put(option, isSelected);
    }
}
