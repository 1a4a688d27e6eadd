/*
 * Fills MainActivity's three @Bind fields from views found under source, casting each to its field
 * type, and nulls them again in unbind. ButterKnife.bind(activity) finds this class by its name,
 * so a missing view id fails binding with the quoted field description.
 */
package com.norrodor.catdogge;

import android.view.View;

public class MainActivity$$ViewBinder<T extends com.norrodor.catdogge.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_rfal, "field 'rfaLayout'");
    target.rfaLayout = finder.castView(view, R.id.activity_main_rfal, "field 'rfaLayout'");
    view = finder.findRequiredView(source, R.id.activity_main_rfab, "field 'rfaBtn'");
    target.rfaBtn = finder.castView(view, R.id.activity_main_rfab, "field 'rfaBtn'");
    view = finder.findRequiredView(source, R.id.transition, "field 'transitionView'");
    target.transitionView = finder.castView(view, R.id.transition, "field 'transitionView'");
  }

  @Override public void unbind(T target) {
    target.rfaLayout = null;
    target.rfaBtn = null;
    target.transitionView = null;
  }
}
