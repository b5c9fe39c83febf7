/*
 * Extends AddFriendFragment with content-view tracking, a per-instance bean map and a builder.
 * During onCreate it swaps in its own OnViewChangedNotifier around the parent's onCreate and
 * restores the previous one afterwards, so listeners registered in that window attach to this
 * fragment's notifier. onViewCreated fires that notifier once the parent has finished its own
 * setup. contentView_ is set in onCreateView and cleared in onDestroyView, and
 * internalFindViewById searches it, returning null outside that window.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendFragment_
    extends AddFriendFragment
    implements BeanHolder, HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring previousNotifier after super.onCreate keeps the outer notifier in place for
        // whatever code runs next; without it this fragment's notifier would stay installed for
        // unrelated registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, so listeners see the view after the parent has
        // set it up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The Fluent builder for the {@link fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment} fragment.
     */
    public static AddFriendFragment_ .FragmentBuilder_ builder() {
        return new AddFriendFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never put; the unchecked cast relies on putBean having stored
        // an instance of that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * The Fluent builder for the {@link fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment} fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AddFriendFragment_ .FragmentBuilder_, fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment>
    {


        @Override
        public fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment build() {
            // Builds this subclass rather than the parent type, so the lifecycle hooks above run;
            // the args the builder collected become the fragment's arguments.
            AddFriendFragment_ fragment_ = new AddFriendFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
