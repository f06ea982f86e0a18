/*
 * Contract for one row kind in DelegateAdapter: claim items, name a layout and bind the data.
 */
package app.playlist.view;

import com.prisario.music.activity.base.BaseActivity;

public interface ItemDelegate {

    void convert(CommonViewHolder holder, Object data);

    boolean isForViewType(int position, Object data);

    int getItemLayoutId();

    void setActivity(BaseActivity baseActivity);

}
