/*
 * Shows the word-memorizing finish screen, wires its OK button to a FinishClickListener holding
 * this fragment, and dismisses the dialog on destroy if it is still showing.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.views.CommonDialog;

public class WordMemorizeFinishFragment extends BaseFragment
{
    CommonDialog dialog ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_word_memorize_finish, null, false);
        v.findViewById(R.id.fragment_word_memorize_finish_ok).setOnClickListener(new FinishClickListener(this));
        return v;
    }

    @Override
    public void onDestroy()
    {
        // Dismissed before super.onDestroy, so a showing dialog does not outlive the fragment.
        if(null != dialog && dialog.isShowing())
        {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
