package cn.jc258.android.ui.activity.tabfragment;

/**
 * 论坛 tab of the green tab screens: the same forum page as the blue one.
 */
public class GreenBbsFragment extends BlueBbsFragment {
}
