/*
 * Shows a teacher's profile fields from the User in the arguments, with three expandable sections
 * for the description, signs and org fields. onActivityCreated looks up every view and attaches
 * the click handler before bindInfo runs, because bindInfo writes to those view fields. Tapping a
 * section plays a 200 ms fade on its text and a half turn on its arrow, and the section's isOpened
 * state picks the direction.
 */
package com.talroza.wireless.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.ExpandableLayout;

public class TeacherInfoFragment extends BaseFragment implements View.OnClickListener {


    private TextView orgSummaryView, orgView,descriptionSummaryView, descriptionView, collegeView, educationView, horoscopeView, signsView, signsSummaryView;
    private ExpandableLayout orgLayout, descriptionLayout, signsLayout;
    private ImageView orgArrow, descriptionArrow, signsArrow;


    /**
     * Fills each view from the user with trimmed text. A null or empty field shows the placeholder
     * "还没有填写" instead.
     */
    private void bindInfo(User user){
        if(StringUtils.isEmpty(user.getDescription())){
            descriptionView.setText("还没有填写");
            // When the description is empty, its arrow is hidden and its expandable layout is
            // disabled, so only the placeholder shows.
            descriptionArrow.setVisibility(View.GONE);
            descriptionLayout.setEnabled(false);
        }else{
            descriptionView.setText(user.getDescription().trim());
            descriptionSummaryView.setText(user.getDescription().trim());
        }
        if(StringUtils.isEmpty(user.getCollege())){
            collegeView.setText("还没有填写");
        }else{
            collegeView.setText(user.getCollege().trim());
        }
        if(StringUtils.isEmpty(user.getEducation())){
            educationView.setText("还没有填写");
        }else{
            educationView.setText(user.getEducation().trim());
        }
        if(StringUtils.isEmpty(user.getHoroscope())){
            horoscopeView.setText("还没有填写");
        }else{
            horoscopeView.setText(user.getHoroscope().trim());
        }
        if(StringUtils.isEmpty(user.getSigns())){
            signsView.setText("还没有填写");
            // Empty signs get the same treatment as an empty description; signsSummaryView keeps
            // its layout text.
            signsArrow.setVisibility(View.GONE);
            signsLayout.setEnabled(false);
        }else{
            signsSummaryView.setText(user.getSigns().trim());
            signsView.setText(user.getSigns().trim());
        }
        // The org section never uses the placeholder. An empty value reads "独立老师"; otherwise the
        // trimmed name is joined with what StringUtils.jointOrgCity returns for the city. The org
        // arrow stays visible in both cases.
        if(StringUtils.isEmpty(user.getOrg())){
            orgView.setText("独立老师");
            orgSummaryView.setText("独立老师");
        }else{
            orgView.setText(user.getOrg().trim()+StringUtils.jointOrgCity(user.getOrgCity()));
            orgSummaryView.setText(user.getOrg().trim()+StringUtils.jointOrgCity(user.getOrgCity()));
        }
    }

    /**
     * Returns a new fragment carrying the teacher under "teacher"; the instance it is called on is
     * left unchanged.
     */
    public TeacherInfoFragment newInstance(User teacher) {
        TeacherInfoFragment fragment = new TeacherInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        descriptionLayout = (ExpandableLayout) getViewById(R.id.el_description);
        signsLayout = (ExpandableLayout) getViewById(R.id.el_sign);
        descriptionView = (TextView) getViewById(R.id.tv_description);
        descriptionSummaryView = (TextView) getViewById(R.id.tv_description_summary);
        collegeView = (TextView) getViewById(R.id.tv_college);
        educationView = (TextView) getViewById(R.id.tv_education);
        horoscopeView = (TextView) getViewById(R.id.tv_horoscope);
        signsSummaryView = (TextView) getViewById(R.id.tv_sign_summary);
        descriptionArrow = (ImageView) getViewById(R.id.iv_desc_arrow);
        signsView = (TextView) getViewById(R.id.tv_signs);
        signsArrow = (ImageView) getViewById(R.id.iv_sign_arrow);
        orgLayout = (ExpandableLayout) getViewById(R.id.el_organization);
        orgSummaryView = (TextView) getViewById(R.id.tv_organization_summary);
        orgView = (TextView) getViewById(R.id.tv_organization);
        orgArrow = (ImageView) getViewById(R.id.iv_organization_arrow);
        descriptionLayout.setOnClickListener(this);
        signsLayout.setOnClickListener(this);
        orgLayout.setOnClickListener(this);

        // The teacher must be present in the arguments, because bindInfo dereferences it without a
        // null check.
        User teacher = (User) getArguments().getSerializable("teacher");
        bindInfo(teacher);
    }

    @Override
    public void onClick(View view){
        // Each case animates the section's full text view and its arrow together over 200 ms.
        switch (view.getId()){
            case R.id.el_description:
                // When isOpened is true, the text fades in from alpha 0 to 1 and the arrow turns
                // from 180 to 360 degrees. Otherwise the text fades out and the arrow turns from 0
                // to 180, so each branch undoes the other.
                if(descriptionLayout.isOpened()){
                    ObjectAnimator.ofFloat(descriptionView, "alpha", 0f, 1f).setDuration(200).start();
                    ObjectAnimator.ofFloat(descriptionArrow, "rotation", 180f, 360f).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(descriptionView, "alpha", 1f,0f).setDuration(200).start();
                    ObjectAnimator.ofFloat(descriptionArrow, "rotation", 0f, 180f).setDuration(200).start();
                }
                break;
            case R.id.el_organization:
                if(orgLayout.isOpened()){
                    ObjectAnimator.ofFloat(orgView, "alpha", 0f, 1f).setDuration(200).start();
                    ObjectAnimator.ofFloat(orgArrow, "rotation", 180f, 360f).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(orgView, "alpha", 1f,0f).setDuration(200).start();
                    ObjectAnimator.ofFloat(orgArrow, "rotation", 0f, 180f).setDuration(200).start();
                }
                break;
            case R.id.el_sign:
                if(signsLayout.isOpened()){
                    ObjectAnimator.ofFloat(signsView, "alpha", 0f, 1f).setDuration(200).start();
                    ObjectAnimator.ofFloat(signsArrow, "rotation", 180f, 360f).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(signsView, "alpha", 1f,0f).setDuration(200).start();
                    ObjectAnimator.ofFloat(signsArrow, "rotation", 0f, 180f).setDuration(200).start();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root layout params in the layout file
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_teacher_info, null);
        return view;
    }

}
