/*
 * Shows a shop screen for a logged-in user: a header naming the main product group, a horizontal
 * row of that group's categories, and a vertical list of the other groups. onCreate binds the
 * views and initLayout sets up the top bar. refreshGroups then fetches the groups, and
 * invalidateLayouts picks the first main group, requests its categories in a second call, and
 * gives the remaining groups to the vertical list. The main group is kept in mMainGroup so that
 * category callbacks and clicks can send its id, with a category id, to UserShopPrintActivity. A
 * user who is not logged in is sent to SplashActivity instead.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CategoryInfo;
import com.solrovia.highlight.entity.GroupInfo;
import com.solrovia.highlight.network.GetProductCategoriesByGroupTask;
import com.solrovia.highlight.network.GetProductGroupsTask;
import com.solrovia.highlight.utils.DividerItemDecoration;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.AspectImageView;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;
import java.util.Iterator;

public class UserShopActivity extends BaseActivity {

    TopNavigationBar topNavigationBar;
    private RecyclerView mRvGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same language flag that picks this layout later picks the row layouts and the side
        // the back arrow sits on.
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            setContentView(R.layout.activity_shop);
        } else {
            setContentView(R.layout.activity_shop_rtl);
        }

        // Views are looked up only for a logged-in user; otherwise the fields stay null and the
        // activity closes at once.
        if (WZApplication.userInfo != null && WZApplication.userInfo.isLogined()) {
            topNavigationBar = findViewById(R.id.top_nav_bar);
            mRvCategories = findViewById(R.id.rv_categories);
            mRvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRvGroups = findViewById(R.id.rv_groups);
            mRvGroups.setLayoutManager(new LinearLayoutManager(this));
            mRvGroups.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            mTvMainGroup = findViewById(R.id.tv_description);

            initLayout();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            // Clearing the task makes SplashActivity the only screen left, so Back cannot return
            // here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void initLayout() {
        topNavigationBar = findViewById(R.id.top_nav_bar);
        // The icons swap sides for the mirrored layout: the English layout puts the back arrow on
        // the left, the other layout puts it on the right.
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            topNavigationBar.setLeftImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
        } else {
            topNavigationBar.setLeftImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
        }

        topNavigationBar.setTitle(WZApplication.photographerInfo.txtTitleShop);

        // The base left-click handler runs once here with a null view, so whatever it does cannot
        // use its argument.
        onTopLeftClick(null);

        refreshGroups();
    }

    public void refreshGroups() {
        GetProductGroupsTask getProductGroupsTask = new GetProductGroupsTask(this, true, new GetProductGroupsTask.OnGetProductGroupsListener() {
            @Override
            public void onResponse(ArrayList<GroupInfo> groups) {
                // A null result leaves both lists without adapters, so the screen stays empty.
                if (groups == null) return;

                invalidateLayouts(groups);
            }
        });
        getProductGroupsTask.execute();
    }

    @Override
    public void onTopRightClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        application.handleScreenTrackingAnalytics("UserShop");
    }

    /**
     * mMainGroup is set before the categories request starts, and both that request's callback and
     * every category click read it.
     */
    private RecyclerView mRvCategories;
    private TextView mTvMainGroup;
    private GroupInfo mMainGroup;

    private void invalidateLayouts(ArrayList<GroupInfo> groups) {

        // The size is taken before the main group is removed, so it still counts the main group; a
        // reply holding only the main group gives 1.
        final int groupSize = groups.size();
        for (Iterator<GroupInfo> iterator = groups.iterator(); iterator.hasNext(); ) {
            GroupInfo group = iterator.next();
            if (!group.isMain()) continue;
            mMainGroup = group;

            mTvMainGroup.setText(group.name);

            GetProductCategoriesByGroupTask categoriesByGroupTask = new GetProductCategoriesByGroupTask(this, true, group.id, new GetProductCategoriesByGroupTask.OnGetProductCategoriesListener() {
                @Override
                public void onResponse(ArrayList<CategoryInfo> categories) {
                    if (categories == null) return;
                    // With only the main group and exactly one category there is nothing to
                    // choose, so the print screen opens on that category and this screen closes.
                    // For example, 1 group with 1 category skips the shop, while 2 groups or 2
                    // categories show it.
                    if (groupSize == 1 && categories.size() == 1) {
                        moveToShopPrintActivity(getActivity(), mMainGroup.id, categories.get(0).id);
                        finish();
                        return;
                    }
                    mRvCategories.setAdapter(new CategoriesRvAdapter(getActivity(), categories));
                }
            });
            categoriesByGroupTask.execute();

            // Removing through the iterator keeps the main group out of the vertical list. The
            // break stops at the first main group, so any later main group is listed as an
            // ordinary one.
            iterator.remove();
            break;
        }

        // The group list is filled at once, without waiting for the categories reply. If no group
        // is main, every group is listed and the category row stays empty.
        mRvGroups.setAdapter(new GroupsRvAdapter(getActivity(), groups));
    }

    /**
     * Horizontal row adapter; tapping a tile opens the print screen on that category within the
     * main group.
     */
    private class CategoriesRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<CategoryInfo> mCategories;
        private final Context mContext;

        CategoriesRvAdapter(Context context, ArrayList<CategoryInfo> categories) {
            mContext = context;
            mCategories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_category, parent, false);
            ResolutionSet._instance.iterateChild(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CategoriesRvAdapter.ViewHolder) holder).bind(mCategories.get(position));
        }

        @Override
        public int getItemCount() {
            return mCategories == null ? 0 : mCategories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final AspectImageView ivCategory;
            private final TextView tvCategory;

            ViewHolder(View v) {
                super(v);
                ivCategory = v.findViewById(R.id.iv_category);
                tvCategory = v.findViewById(R.id.tv_category);

                View viewContainer = v.findViewById(R.id.layout_container);
                ViewGroup.LayoutParams params = viewContainer.getLayoutParams();
                // Each tile is a third of the row's width, so three fit across. Its height is the
                // row height minus one and a half header heights: a 600 px row and a 40 px header
                // give 600 - 60 = 540 px. Both sizes are read when the holder is created, so they
                // depend on the row and header already being laid out.
                params.width = mRvCategories.getWidth() / 3;
                int height = (int) (mRvCategories.getHeight() - 1.5 * mTvMainGroup.getHeight());

                params.height = height;
                viewContainer.setLayoutParams(params);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the holder's position at click time, not the
                        // position it was bound at.
                        moveToShopPrintActivity(getActivity(), mMainGroup.id, mCategories.get(getAdapterPosition()).id);
                    }
                });
            }

            void bind(CategoryInfo category) {
                String url = category.imageURL;
                tvCategory.setText(category.name);
                PicassoLoader.loadImage(mContext, ivCategory, url, null, true, true);
            }
        }
    }

    /**
     * Vertical list of the groups that are not main; the button and the image both open the print
     * screen for the whole group.
     */
    private class GroupsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<GroupInfo> mGroups;
        private final Context mContext;

        GroupsRvAdapter(Context context, ArrayList<GroupInfo> groups) {
            mContext = context;
            mGroups = groups;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows follow the same language choice as the screen layout.
            int layoutId = WZApplication.photographerInfo.isEnglishVersion() ? R.layout.item_shop_group : R.layout.item_shop_group_rtl;
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            ResolutionSet._instance.iterateChild(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(mGroups.get(position));
        }

        @Override
        public int getItemCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvDescription;
            private final ImageView ivGroup;
            private final Button btnGroup;

            ViewHolder(View v) {
                super(v);
                tvDescription = v.findViewById(R.id.tv_group_description);
                ivGroup = v.findViewById(R.id.iv_group);
                btnGroup = v.findViewById(R.id.btn_group);
            }

            void bind(final GroupInfo group) {
                String url = group.imageURL;
                Picasso.get().load(url).fit().centerCrop().into(ivGroup);
                tvDescription.setText(group.description);
                btnGroup.setText(group.name);

                btnGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToShop(group);
                    }
                });

                ivGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToShop(group);

                    }
                });
            }

            /**
             * Only the group id is sent here, with no category id, unlike moveToShopPrintActivity.
             */
            private void moveToShop(GroupInfo group) {
                Intent i = new Intent(getActivity(), UserShopPrintActivity.class);
                i.putExtra(UserShopPrintActivity.EXTRA_GROUP_ID, group.id);
                startActivity(i);
            }
        }
    }

    /**
     * Scrolls the category row to its last item. This does nothing if the row was never found or
     * has no categories (no main group came back).
     */
    public void onMoveNextItem(View v) {
        if (mRvCategories != null && mRvCategories.getAdapter() != null) {
            mRvCategories.getLayoutManager().scrollToPosition(mRvCategories.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * The context is used only to build the intent, and this activity starts it. Both ids go in as
     * extras so the print screen can open on that category within the group.
     */
    private void moveToShopPrintActivity(Context context, long groupId, long categoryId) {
        Intent i = new Intent(context, UserShopPrintActivity.class);
        i.putExtra(UserShopPrintActivity.EXTRA_GROUP_ID, groupId);
        i.putExtra(UserShopPrintActivity.EXTRA_MOVE_TO_CATEGORY_ID, categoryId);
        startActivity(i);
    }
}
