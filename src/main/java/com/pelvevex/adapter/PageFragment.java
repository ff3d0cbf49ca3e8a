/*
 * Hosts one tab's grid. onCreate reads the page index from the arguments, onCreateView builds a
 * MainAdapter over Globals' items for that page, and swapData later rebinds it with fresh items
 * and a selection flag. The floating imgBack button sends a FOLDER event with index -1 on ordinary
 * pages and toggles the HIDE preference on page 5. Its visibility follows the page's SAVE_PAGE
 * preference (non-empty shows it), except on page 5, where it follows HIDE. swapData relies on
 * onCreateView having created mAdapter.
 */
package com.pelvevex.adapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

public class PageFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";

    public int mPage;
    private FloatingActionButton imgBack;
    private MainAdapter mAdapter;

    /**
     * The page travels in the arguments bundle so the index survives when the system recreates the
     * fragment.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The flag is set before swap so the rebind draws or hides the check marks to match.
     */
    public void swapData(boolean isSelect){
        mAdapter.mIsSelect = isSelect;
        mAdapter.swap(Globals.getInstance().getItems(mPage));

        // Only ordinary pages with a view and activity update from SAVE_PAGE here; page 5 and a
        // missing view fall through to showHidePage.
        if (imgBack != null && getActivity() != null && mPage != 5) {
            // The key is SAVE_PAGE with the page number appended, e.g. page 2 reads SAVE_PAGE +
            // "2".
            if (Utils.getStringPreferences(getActivity().getApplicationContext(), KeyUtils.SAVE_PAGE + mPage).equals("")) {
                imgBack.setVisibility(View.GONE);
            } else {
                imgBack.setVisibility(View.VISIBLE);
            }
        } else {
            showHidePage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_gridview, container, false);
        GridView gridView = view.findViewById(R.id.gridView);
        // Style 1 uses five columns; any other value keeps the layout's own column count.
        if (Utils.getIntPreferences(getActivity().getApplicationContext(), KeyUtils.SAVE_LIST) == 1) {
            gridView.setNumColumns(5);
        }
        imgBack = view.findViewById(R.id.imgBack);
        mAdapter = new MainAdapter(getActivity(), Globals.getInstance().getItems(mPage), mPage);
        gridView.setAdapter(mAdapter);


        // if dir exists
        if (Utils.getStringPreferences(getActivity().getApplicationContext(), KeyUtils.SAVE_PAGE + mPage).equals("")) {
            imgBack.setVisibility(View.GONE);
        }else {
            imgBack.setVisibility(View.VISIBLE);
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPage == 5) {
                    // Flips HIDE and rebinds with selection off, which also redraws the masked
                    // cells and refreshes the lock button.
                    Utils.setBooleanPreferences(getActivity().getApplicationContext(), KeyUtils.HIDE, !Utils.getBooleanPreferences(getActivity().getApplicationContext(), KeyUtils.HIDE));
                    swapData(false);
                } else {
                    // -1 + "" yields "-1"; unlike MainAdapter's FOLDER event this one carries no
                    // page, and the button hides itself at once.
                    String[] fData = {KeyUtils.FOLDER, -1 + ""};
                    InterfaceUtils.sendEvent(fData);
                    view.setVisibility(View.GONE);
                }

            }
        });


        showHidePage();

        return view;
    }

    /**
     * Page 5 gets the lock icon, shown only while HIDE is on; other pages get the back icon with
     * visibility untouched. Any exception, such as one raised when no view exists yet, is printed
     * and ignored.
     */
    private void showHidePage() {
        // Hide image
        try {
            if (mPage == 5) {
                if (Utils.getBooleanPreferences(getActivity().getApplicationContext(), KeyUtils.HIDE)) {
                    imgBack.setVisibility(View.VISIBLE);
                } else {
                    imgBack.setVisibility(View.GONE);
                }
                imgBack.setImageResource(R.drawable.ic_lock_screen);
            } else {
                imgBack.setImageResource(R.drawable.ic_back);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
