/*
 * Empty abstract fragment base that app fragments can extend instead of extending BaseFragment
 * directly.
 */
package com.alsavo.zbpt.abstracts;

import com.milatec.frame.ui.BaseFragment;

public abstract class BaseFgt extends BaseFragment {

}
