/*
 * Copies views out of the inflated NewNewFindFragment layout into the fragment's fields and wires
 * its click handlers, extending the base binder so the inherited fields are bound first. Each id
 * is looked up as required, so a layout without one of these ids fails during bind, with the
 * quoted field or method name in the message. Click wiring uses ButterKnife's debouncing listener,
 * which suppresses rapid repeat clicks. unbind clears every field bound here, so the fragment
 * holds no views after its layout is released.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;
import com.solbedor.xgs.widget.RangeSeekBar;
import com.solbedor.xgs.widget.SimpleSeekBar;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class NewNewFindFragment$$ViewBinder<T extends NewNewFindFragment> extends BaseFragment$$ViewBinder<T> {

  /**
   * Runs once per inflated layout. The three TextView lists are built last, from views already
   * found for the click handlers, so each view appears both as a listener owner and as a list
   * entry.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Binds the base class's fields first, so the base and subclass bindings complete in that
    // order.
    super.bind(finder, target, source);

    View view;
    // The condition summary row is both stored and made clickable; the click toggles the filter
    // panel, the same as findArrowLL below.
    view = finder.findRequiredView(source, R.id.screening_codintions_ll, "field 'screenCodintionsLL' and method 'onCondintionLLClick'");
    target.screenCodintionsLL = finder.castView(view, R.id.screening_codintions_ll, "field 'screenCodintionsLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCondintionLLClick(p0);
      }
    });
    // These targets are plain View fields, so no cast is needed; the other lookups are cast to the
    // declared widget types.
    target.find_condintion_choose_include = finder.findRequiredView(source, R.id.find_condintion_choose_include, "field 'find_condintion_choose_include'");
    target.loadingView = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.nodataView = finder.findRequiredView(source, R.id.noDataLayout, "field 'nodataView'");
    target.noDataText = finder.castView(finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'"), R.id.noDataText, "field 'noDataText'");
    target.findArrowIv = finder.castView(finder.findRequiredView(source, R.id.findArrowIv, "field 'findArrowIv'"), R.id.findArrowIv, "field 'findArrowIv'");
    target.ageTv = finder.castView(finder.findRequiredView(source, R.id.rangeAgeTv, "field 'ageTv'"), R.id.rangeAgeTv, "field 'ageTv'");
    target.disTv = finder.castView(finder.findRequiredView(source, R.id.rangeDisTv, "field 'disTv'"), R.id.rangeDisTv, "field 'disTv'");
    target.ageSeekBar = finder.castView(finder.findRequiredView(source, R.id.ageSeekBar, "field 'ageSeekBar'"), R.id.ageSeekBar, "field 'ageSeekBar'");
    target.disSeekBar = finder.castView(finder.findRequiredView(source, R.id.disSeekBar, "field 'disSeekBar'"), R.id.disSeekBar, "field 'disSeekBar'");
    target.sexLL = finder.findRequiredView(source, R.id.sexLL, "field 'sexLL'");
    target.noSexLL = finder.findRequiredView(source, R.id.noSextLL, "field 'noSexLL'");
    target.marriageLL = finder.findRequiredView(source, R.id.marriageLL, "field 'marriageLL'");
    target.noMarriageLL = finder.findRequiredView(source, R.id.noMarriagetLL, "field 'noMarriageLL'");
    target.xListView = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'"), R.id.swipeRefreshListView, "field 'xListView'");
    // The confirm button is not stored in a field; only its click is wired, to apply the chosen
    // filters.
    view = finder.findRequiredView(source, R.id.sureBtn, "method 'onSureBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureBtnClick();
      }
    });
    // All three marital-status views share one handler, which tells them apart by the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.singleTv, "method 'onMarriageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarriageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lovingTv, "method 'onMarriageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarriageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hasMarriageTv, "method 'onMarriageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarriageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sexFemaleTv, "method 'onSexClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSexClick takes a TextView, so the clicked View is cast to it, and the names passed
        // feed the error message if the cast fails.
        target.onSexClick(finder.<TextView>castParam(p0, "doClick", 0, "onSexClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.sexMaleTv, "method 'onSexClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexClick(finder.<TextView>castParam(p0, "doClick", 0, "onSexClick", 0));
      }
    });
    // The arrow row and the condition summary row both route to onCondintionLLClick, so either one
    // opens or closes the panel.
    view = finder.findRequiredView(source, R.id.findArrowLL, "method 'onCondintionLLClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCondintionLLClick(p0);
      }
    });
    // List order matters: index 0 is the male view and index 1 the female view, and the fragment
    // reads these indexes directly.
    target.sexTvs = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.sexMaleTv, "field 'sexTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.sexFemaleTv, "field 'sexTvs'"));
    // The order (single, loving, married) matches the 1-based indexes 1 to 3 used by
    // onMarriageClick and selectMarriageOption.
    target.marriageTvs = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.singleTv, "field 'marriageTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.lovingTv, "field 'marriageTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.hasMarriageTv, "field 'marriageTvs'"));
    // The four occupation views, in the order their texts are joined when the filters are
    // confirmed.
    target.occs = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.occgwyTv, "field 'occs'"), 
        finder.<TextView>findRequiredView(source, R.id.occsydwTv, "field 'occs'"), 
        finder.<TextView>findRequiredView(source, R.id.occywryTv, "field 'occs'"), 
        finder.<TextView>findRequiredView(source, R.id.occjzryTv, "field 'occs'"));
  }

  /**
   * Clears only the subclass's fields after the base binder has released its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.screenCodintionsLL = null;
    target.find_condintion_choose_include = null;
    target.loadingView = null;
    target.nodataView = null;
    target.noDataText = null;
    target.findArrowIv = null;
    target.ageTv = null;
    target.disTv = null;
    target.ageSeekBar = null;
    target.disSeekBar = null;
    target.sexLL = null;
    target.noSexLL = null;
    target.marriageLL = null;
    target.noMarriageLL = null;
    target.xListView = null;
    target.sexTvs = null;
    target.marriageTvs = null;
    target.occs = null;
  }
}
