// Stand-in for recyclerview-animators' FadeInAnimator (jp.wasabeef.recyclerview): the support
// library's DefaultItemAnimator already fades added rows in and removed rows out.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
