/*
 * Toggles a CollapsibleTextView between collapsed (state 1, four lines) and expanded (state 2, no
 * line limit), swapping the toggle button's icon to match and keeping the button visible. Any
 * other state value leaves the view unchanged.
 */
package com.talroza.wireless.views;

import android.view.View;

import com.talroza.wireless.R;

class CollapsibleToggleRunnable
  implements Runnable
{

  final CollapsibleTextView collapsibleView;

  CollapsibleToggleRunnable(CollapsibleTextView paramCollapsibleTextView)
  {
    this.collapsibleView = paramCollapsibleTextView;
  }

  public void run()
  {
    if (this.collapsibleView.state == 2)
    {
      this.collapsibleView.textView.setMaxLines(4);
      this.collapsibleView.toggleButton.setVisibility(View.VISIBLE);
      this.collapsibleView.toggleButton.setImageResource(R.drawable.icon_ask_top_expand);
      this.collapsibleView.state = 1;
    }
    else if (this.collapsibleView.state == 1)
    {
      // Integer.MAX_VALUE as max lines removes the limit.
      this.collapsibleView.textView.setMaxLines(2147483647);
      this.collapsibleView.toggleButton.setVisibility(View.VISIBLE);
      this.collapsibleView.toggleButton.setImageResource(R.drawable.icon_ask_top_collapse);
      this.collapsibleView.state = 2;
    }
  }
}
