package project.com.krak.activity;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * Array adapter for text suggestions. Its count and items come from its own items list rather than
 * from ArrayAdapter's storage. It hands out one SuggestionFilter, built with this adapter, for
 * each filtering request.
 */
class SuggestionAdapter extends ArrayAdapter implements Filterable
{
    /**
     * getCount and getItem read only this list, so anything shown must be placed here.
     */
    ArrayList<String> items = new ArrayList<String>();
    private Filter filter = new SuggestionFilter(this);

    public SuggestionAdapter(Context context, int resource)
    {
        super(context, resource);
    }

    public String getItemAt(int pos)
    {
        return items.get(pos);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }
}
