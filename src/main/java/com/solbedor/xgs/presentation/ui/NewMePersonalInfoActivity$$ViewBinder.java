/*
 * Wires the personal-info screen's layout to its activity. bind looks up ten text views by
 * resource id and stores them in the activity's fields, then attaches click listeners to ten row
 * containers that forward each tap to a matching handler on the activity. unbind clears those
 * field references again. Both methods call the superclass first, so the base activity's own
 * bindings are set and cleared along with these. bind must run after the layout is in place,
 * because every lookup is required.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

/**
 * The type bound T lets one binder serve the activity or any subclass of it, and the
 * package-visible fields and handlers are reached directly from this same package.
 */
public class NewMePersonalInfoActivity$$ViewBinder<T extends NewMePersonalInfoActivity>
extends BaseActivity$$ViewBinder<T>
{
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // Binding the superclass first fills the base activity's views before this screen's fields
        // are touched.
        super.bind(finder, target, source);
        // findRequiredView throws if the id is absent from the layout, using the quoted text to
        // name the field in the error; castView then checks that the view can be used as a
        // TextView.
        target.item_my_nickname = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_nickname, "field 'item_my_nickname'"), R.id.item_my_nickname, "field 'item_my_nickname'");
        target.item_my_gender = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_gender, "field 'item_my_gender'"), R.id.item_my_gender, "field 'item_my_gender'");
        target.item_my_age = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_age, "field 'item_my_age'"), R.id.item_my_age, "field 'item_my_age'");
        target.item_my_marriage = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_marriage, "field 'item_my_marriage'"), R.id.item_my_marriage, "field 'item_my_marriage'");
        target.item_my_slogan = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_slogan, "field 'item_my_slogan'"), R.id.item_my_slogan, "field 'item_my_slogan'");
        target.item_my_native = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_native, "field 'item_my_native'"), R.id.item_my_native, "field 'item_my_native'");
        target.item_my_occu = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_occu, "field 'item_my_occu'"), R.id.item_my_occu, "field 'item_my_occu'");
        target.item_my_school = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_school, "field 'item_my_school'"), R.id.item_my_school, "field 'item_my_school'");
        // The field is item_work_city but the id looked up is item_my_work_city, so renaming
        // either side means editing both this binder and the activity's annotation.
        target.item_work_city = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_my_work_city, "field 'item_work_city'"), R.id.item_my_work_city, "field 'item_work_city'");
        target.xzTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.xzTv, "field 'xzTv'"), R.id.xzTv, "field 'xzTv'");
        ((View)finder.findRequiredView(source, R.id.ll_my_nickname, "method 'onClickNickname'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickNickname(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_age, "method 'onClickBrithday'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBrithday(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_gender, "method 'onClickGender'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickGender(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_marriage, "method 'onClickMarriage'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMarriage(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_slogan, "method 'onClickDeclaration'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDeclaration(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_native, "method 'onClickNative'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickNative(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_occu, "method 'onClickOccu'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickOccu(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_school, "method 'onClickSchool'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSchool(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_work_city, "method 'onClickWorkCity'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWorkCity(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_my_account_binding, "method 'onClickBindAccount'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onClickBindAccount takes no View, so the tapped view is not passed on.
                target.onClickBindAccount();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the ten text view fields are nulled here; the click listeners set in bind are not
        // removed.
        super.unbind(target);
        target.item_my_nickname = null;
        target.item_my_gender = null;
        target.item_my_age = null;
        target.item_my_marriage = null;
        target.item_my_slogan = null;
        target.item_my_native = null;
        target.item_my_occu = null;
        target.item_my_school = null;
        target.item_work_city = null;
        target.xzTv = null;
    }
}
