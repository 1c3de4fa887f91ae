/*
 * Binds the views of an OstDetailActivity layout into that activity's fields and wires three click
 * handlers, then undoes both on unbind. The one-argument constructor passes the window's decor
 * view to the two-argument one, which looks up each id with Butter Knife's required-view helpers,
 * so a missing or wrongly typed view throws while binding. Each click listener is a debouncing
 * wrapper that forwards to one method on the activity. unbind is meant to run once after
 * construction: it nulls the target's view fields and detaches the listeners, and a second call
 * throws.
 */
package id.elritro.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.elritro.app.R;

public class OstDetailActivity_ViewBinding implements Unbinder {
  private OstDetailActivity target;

  private View viewButtonAudio;

  private View viewBtnPlay;

  private View viewBtnDownloadApk;

  @UiThread
  public OstDetailActivity_ViewBinding(OstDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout set by the
    // activity can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OstDetailActivity_ViewBinding(final OstDetailActivity target, View source) {
    this.target = target;

    View view;
    target.l_ost_title = Utils.findRequiredViewAsType(source, R.id.ost_title, "field 'l_ost_title'", TextView.class);
    target.l_ost_image = Utils.findRequiredViewAsType(source, R.id.ost_image, "field 'l_ost_image'", ImageView.class);
    target.l_musicArt = Utils.findRequiredViewAsType(source, R.id.musicArt, "field 'l_musicArt'", ImageView.class);
    target.l_ost_hits = Utils.findRequiredViewAsType(source, R.id.ost_hits, "field 'l_ost_hits'", TextView.class);
    target.l_ost_fav = Utils.findRequiredViewAsType(source, R.id.ost_favorited, "field 'l_ost_fav'", TextView.class);
    target.title_music_player = Utils.findRequiredViewAsType(source, R.id.title_music_player, "field 'title_music_player'", TextView.class);
    // Looked up as a plain View first so the same object can both be cast into the ImageView field
    // and receive the listener; the description names field and method so a failure message covers
    // both uses.
    view = Utils.findRequiredView(source, R.id.buttonAudio, "field 'buttonAudio' and method 'click_buttonAudio'");
    target.buttonAudio = Utils.castView(view, R.id.buttonAudio, "field 'buttonAudio'", ImageView.class);
    // The three view fields are kept only so unbind can detach the listeners. btn_play and
    // btn_download_apk have no field on the target.
    viewButtonAudio = view;
    // Butter Knife's debouncing listener drops further clicks until the one being handled has
    // finished, so a quick double tap calls click_buttonAudio once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_buttonAudio();
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.rl_player = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rl_player'", RelativeLayout.class);
    target.pb_load_music = Utils.findRequiredViewAsType(source, R.id.pb_load_music, "field 'pb_load_music'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'click_btn_play'");
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_btn_play();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_apk, "method 'btn_download_apk'");
    viewBtnDownloadApk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_download_apk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OstDetailActivity target = this.target;
    // A null target means unbind already ran, because the next line clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes any repeated call hit the guard above
    // rather than touch views twice.
    this.target = null;

    target.l_ost_title = null;
    target.l_ost_image = null;
    target.l_musicArt = null;
    target.l_ost_hits = null;
    target.l_ost_fav = null;
    target.title_music_player = null;
    target.buttonAudio = null;
    target.seekbar = null;
    target.rl_player = null;
    target.pb_load_music = null;

    // The anonymous listeners capture the activity, so leaving them on the views would keep the
    // activity reachable from its views after unbinding.
    viewButtonAudio.setOnClickListener(null);
    viewButtonAudio = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnDownloadApk.setOnClickListener(null);
    viewBtnDownloadApk = null;
  }
}
