/*
 * Wires the Main fragment's views to its fields and its tile click handlers, and clears those
 * fields again. bind looks up each view by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. For every server tile, the layout, image and
 * text views each get a debouncing click listener that calls the same mm服務器N進入 method on the
 * target. unbind only nulls the 30 view fields, so it belongs after bind, once the view tree is no
 * longer used.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import charge.unood.maaa.R;

/**
 * Writes Main's package-private fields and calls its package-private methods directly, which
 * compiles only because the binder sits in the same package. T lets one binder serve Main and any
 * subclass of it.
 */
public class Main$$ViewBinder<T extends Main> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view tree, and finder hides whether source is a view, activity or
   * dialog. Lookups happen in the order written. findRequiredView throws with the description
   * string when an id is absent, so a layout missing any of these ids stops binding part way, with
   * the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two marquee views and the countdown view get no listener. Main fills their text itself
    // from its network callbacks and its countdown runnable.
    view = finder.findRequiredView(source, R.id.marquee1, "field 'marquee1'");
    target.marquee1 = finder.castView(view, R.id.marquee1, "field 'marquee1'");
    view = finder.findRequiredView(source, R.id.marquee2, "field 'marquee2'");
    target.marquee2 = finder.castView(view, R.id.marquee2, "field 'marquee2'");
    view = finder.findRequiredView(source, R.id.colddown, "field 'colddown'");
    target.colddown = finder.castView(view, R.id.colddown, "field 'colddown'");
    // The description names both the field and the click method. An absent l1 therefore reports
    // both bindings that need it. castView then fails with the same description if the view is not
    // the LinearLayout that Main.l1 declares.
    view = finder.findRequiredView(source, R.id.l1, "field 'l1' and method 'mm服務器1進入'");
    target.l1 = finder.castView(view, R.id.l1, "field 'l1'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not call mm服務器1進入 twice. Main's isLock flag guards the longer
    // network request that follows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器1進入();
      }
    });
    // The image of tile 1 gets its own listener calling the same method. Tapping the picture
    // enters server 1 just as tapping the layout does.
    view = finder.findRequiredView(source, R.id.i1, "field 'i1' and method 'mm服務器1進入'");
    target.i1 = finder.castView(view, R.id.i1, "field 'i1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器1進入();
      }
    });
    // The text of tile 1 closes the three-view pattern. The pattern repeats for tiles 2 to 9, and
    // each id's digit matches the digit in the method name.
    view = finder.findRequiredView(source, R.id.t1, "field 't1' and method 'mm服務器1進入'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器1進入();
      }
    });
    // Tile 2: l2, i2 and t2 all route to mm服務器2進入, which Main maps to server id "02".
    view = finder.findRequiredView(source, R.id.l2, "field 'l2' and method 'mm服務器2進入'");
    target.l2 = finder.castView(view, R.id.l2, "field 'l2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器2進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i2, "field 'i2' and method 'mm服務器2進入'");
    target.i2 = finder.castView(view, R.id.i2, "field 'i2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器2進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t2, "field 't2' and method 'mm服務器2進入'");
    target.t2 = finder.castView(view, R.id.t2, "field 't2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器2進入();
      }
    });
    // Tile 3: all three views call mm服務器3進入, which Main sends as server id "03".
    view = finder.findRequiredView(source, R.id.l3, "field 'l3' and method 'mm服務器3進入'");
    target.l3 = finder.castView(view, R.id.l3, "field 'l3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器3進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i3, "field 'i3' and method 'mm服務器3進入'");
    target.i3 = finder.castView(view, R.id.i3, "field 'i3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器3進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t3, "field 't3' and method 'mm服務器3進入'");
    target.t3 = finder.castView(view, R.id.t3, "field 't3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器3進入();
      }
    });
    // Tile 4: each of the three views triggers mm服務器4進入, which requests server "04".
    view = finder.findRequiredView(source, R.id.l4, "field 'l4' and method 'mm服務器4進入'");
    target.l4 = finder.castView(view, R.id.l4, "field 'l4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器4進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i4, "field 'i4' and method 'mm服務器4進入'");
    target.i4 = finder.castView(view, R.id.i4, "field 'i4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器4進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t4, "field 't4' and method 'mm服務器4進入'");
    target.t4 = finder.castView(view, R.id.t4, "field 't4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器4進入();
      }
    });
    // Tile 5: the layout, image and text lead to mm服務器5進入, which requests server "05".
    view = finder.findRequiredView(source, R.id.l5, "field 'l5' and method 'mm服務器5進入'");
    target.l5 = finder.castView(view, R.id.l5, "field 'l5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器5進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i5, "field 'i5' and method 'mm服務器5進入'");
    target.i5 = finder.castView(view, R.id.i5, "field 'i5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器5進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t5, "field 't5' and method 'mm服務器5進入'");
    target.t5 = finder.castView(view, R.id.t5, "field 't5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器5進入();
      }
    });
    // Tile 6: all three views reach mm服務器6進入, which requests server "06".
    view = finder.findRequiredView(source, R.id.l6, "field 'l6' and method 'mm服務器6進入'");
    target.l6 = finder.castView(view, R.id.l6, "field 'l6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器6進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i6, "field 'i6' and method 'mm服務器6進入'");
    target.i6 = finder.castView(view, R.id.i6, "field 'i6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器6進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t6, "field 't6' and method 'mm服務器6進入'");
    target.t6 = finder.castView(view, R.id.t6, "field 't6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器6進入();
      }
    });
    // Tile 7: each view calls mm服務器7進入, which requests server "07".
    view = finder.findRequiredView(source, R.id.l7, "field 'l7' and method 'mm服務器7進入'");
    target.l7 = finder.castView(view, R.id.l7, "field 'l7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器7進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i7, "field 'i7' and method 'mm服務器7進入'");
    target.i7 = finder.castView(view, R.id.i7, "field 'i7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器7進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t7, "field 't7' and method 'mm服務器7進入'");
    target.t7 = finder.castView(view, R.id.t7, "field 't7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器7進入();
      }
    });
    // Tile 8: the three views share mm服務器8進入, which requests server "08".
    view = finder.findRequiredView(source, R.id.l8, "field 'l8' and method 'mm服務器8進入'");
    target.l8 = finder.castView(view, R.id.l8, "field 'l8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器8進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i8, "field 'i8' and method 'mm服務器8進入'");
    target.i8 = finder.castView(view, R.id.i8, "field 'i8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器8進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t8, "field 't8' and method 'mm服務器8進入'");
    target.t8 = finder.castView(view, R.id.t8, "field 't8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器8進入();
      }
    });
    // Tile 9, the last group: its three views call mm服務器9進入, which requests server "09".
    view = finder.findRequiredView(source, R.id.l9, "field 'l9' and method 'mm服務器9進入'");
    target.l9 = finder.castView(view, R.id.l9, "field 'l9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器9進入();
      }
    });
    view = finder.findRequiredView(source, R.id.i9, "field 'i9' and method 'mm服務器9進入'");
    target.i9 = finder.castView(view, R.id.i9, "field 'i9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器9進入();
      }
    });
    view = finder.findRequiredView(source, R.id.t9, "field 't9' and method 'mm服務器9進入'");
    target.t9 = finder.castView(view, R.id.t9, "field 't9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm服務器9進入();
      }
    });
  }

  /**
   * Drops the target's references to every view bind assigned, so the fragment no longer keeps the
   * old view tree reachable through these fields. The click listeners set in bind stay on the
   * views. Main code that reads these fields must not run between unbind and the next bind, or it
   * finds null.
   */
  @Override public void unbind(T target) {
    target.marquee1 = null;
    target.marquee2 = null;
    target.colddown = null;
    target.l1 = null;
    target.i1 = null;
    target.t1 = null;
    target.l2 = null;
    target.i2 = null;
    target.t2 = null;
    target.l3 = null;
    target.i3 = null;
    target.t3 = null;
    target.l4 = null;
    target.i4 = null;
    target.t4 = null;
    target.l5 = null;
    target.i5 = null;
    target.t5 = null;
    target.l6 = null;
    target.i6 = null;
    target.t6 = null;
    target.l7 = null;
    target.i7 = null;
    target.t7 = null;
    target.l8 = null;
    target.i8 = null;
    target.t8 = null;
    target.l9 = null;
    target.i9 = null;
    target.t9 = null;
  }
}
