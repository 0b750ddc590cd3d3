// Stand-in for the TuSdk photo-editing SDK: the type of the editor screen passed to a delegate;
// the stand-in editor has no screen, so delegates get null.
package org.lasque.tusdk.impl.activity;

public class TuFragment {
}
