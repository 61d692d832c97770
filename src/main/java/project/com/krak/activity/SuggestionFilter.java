/*
 * Offers city suggestions for a SuggestionAdapter: performFiltering builds the matching list off
 * the main thread, and publishResults copies it into the adapter's items on the main thread.
 */
package project.com.krak.activity;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.com.krak.R;

/**
 * Suggests the cities of R.array.cities that start with the typed text, case aside, by filling
 * the adapter's items.
 */
class SuggestionFilter extends Filter
{
    final SuggestionAdapter adapter;
    final List<String> cities;

    SuggestionFilter(SuggestionAdapter adapter)
    {
        this.adapter = adapter;
        // The city array is read once, when the filter is built, and reused for every typed text.
        this.cities = Arrays.asList(adapter.getContext().getResources().getStringArray(R.array.cities));
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        List<String> matches = new ArrayList<String>();
        // A null constraint leaves the matches empty, so the suggestions clear.
        if (constraint != null)
        {
            String typed = constraint.toString();
            for (String city : cities)
            {
                // A prefix test that ignores case: typed "ber" matches "Berlin" at offset 0, while
                // typed text longer than a city never matches it.
                if (city.regionMatches(true, 0, typed, 0, typed.length()))
                    matches.add(city);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        adapter.items.clear();
        adapter.items.addAll((List<String>) results.values);
        adapter.notifyDataSetChanged();
    }
}
