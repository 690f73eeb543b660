/*
 * Runnable that hands the LoopView's selected item index to that view's onItemSelectedListener.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

final class OnItemSelectedRunnable implements Runnable {
  final LoopView loopView;

  OnItemSelectedRunnable(LoopView loopview) {
    loopView = loopview;
  }

  @Override
  public final void run() {
    loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
  }
}
