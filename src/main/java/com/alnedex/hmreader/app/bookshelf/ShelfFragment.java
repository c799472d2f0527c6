/*
 * Bookshelf tab screen: it shows saved books in a grid that ends with an add-book tile, opens a
 * tapped book or syncs it first, and offers a select mode for deleting books. onBooksLoaded builds
 * a new ShelfAdapter for each loaded list and then asks BookUpdateChecker to check, and a visible
 * update triggers another load. Sign-in status, sign-in results and activity info come in through
 * the presenter callbacks this class implements, and they drive the sign-in layout and dialogs.
 * Helper classes in this package read and write the package-visible view fields and scrollState
 * directly. Until initViews creates the loader, refreshShelf and onHiddenChanged skip loading.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.activitylink.ActivityLinkHandler;
import com.alnedex.hmreader.app.shelf.ShelfCallback;
import com.alnedex.hmreader.app.shelf.adapter.ShelfAdapter;
import com.alnedex.hmreader.app.shelf.view.BookDetailCallback;
import com.alnedex.hmreader.app.shelf.callback.OnCompleteListener;
import com.alnedex.hmreader.app.shelf.view.ShelfListener;
import com.alnedex.hmreader.app.shelf.view.ShelfSelectListener;
import com.alnedex.hmreader.app.shelf.view.ShelfSyncListener;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.CheckSignInfo;
import com.alnedex.hmreader.app.bean.SignInInfo;
import com.alnedex.hmreader.app.book.controller.BookReadController;
import com.alnedex.hmreader.app.mine.account.ActivityPresenter;
import com.alnedex.hmreader.app.mine.account.SignInPresenter;
import com.alnedex.hmreader.app.mine.account.SignInPresenter2;
import com.alnedex.hmreader.app.mine.view.ActivityCallback;
import com.alnedex.hmreader.app.mine.view.CheckSignCallback;
import com.alnedex.hmreader.app.mine.view.SignInCallback;
import com.alnedex.hmreader.app.search.controller.SearchBaseActivity;
import com.alnedex.hmreader.app.shelf.sync.BookUpdateChecker;
import com.alnedex.hmreader.app.shelf.sync.ShelfLoader;
import com.alnedex.hmreader.app.shelf.sync.ShelfManager;
import com.alnedex.hmreader.app.shelf.sync.ShelfRefresher;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.dialog.ActivityInfoDialog;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DialogUtils;
import com.alnedex.hmreader.common.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class ShelfFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ShelfCallback,
        ShelfSelectListener, ShelfListener, ShelfSyncListener, BookDetailCallback, OnCompleteListener, ActivityCallback, CheckSignCallback, SignInCallback {
    /**
     * Default for scrollOffset; scrollToTop scrolls to its negated value, -100.
     */
    private static final int OFFSET = 100;
    GridViewWithHeaderAndFooter bookGrid;
    TextView selectBar;
    ImageView searchButton;
    ImageView addButton;
    TextView cancelText;
    TextView selectedCountText;
    LinearLayout deleteBar;
    LinearLayout signInBar;
    NestedScrollView scrollView;
    AppBarLayout appBar;
    LinearLayout signInLayout;
    TextView signInIntro;
    Button signInButton;
    Animation slideIn;
    Animation slideOut;
    private ShelfLoader bookPresenter;
    private BookUpdateChecker deletePresenter;
    /**
     * Written only by AppBarOffsetListener as the app bar moves, and null until its first
     * callback.
     */
    ScrollState scrollState;
    private int scrollOffset;
    private Handler hideHandler;
    /**
     * Set once the activity dialog has been shown, so onLoaded(ActivityInfo) shows it at most once
     * per fragment instance.
     */
    private boolean hasShownActivity;

    enum ScrollState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Loads and saves activity info. It is built in the constructor, so onShelfChanged can use it
     * even before initViews runs.
     */
    private ActivityPresenter signInPresenter;
    /**
     * Replaced by a new adapter on every showBooks call and null until the first load, which is
     * why most callers check it first.
     */
    ShelfAdapter shelfAdapter;

    private FragmentListener fragmentListener;

    public ShelfFragment() {
        scrollOffset = OFFSET;
        hideHandler = new HideHandler(this);
        signInPresenter = new ActivityPresenter(this);
    }

    public static ShelfFragment newInstance() {
        return new BookshelfFragment();
    }

    /**
     * Starts the activity and sign-in status queries, creates the loader and update checker, and
     * then starts the first book load. appBar must already be bound, because the offset listener
     * is added to it.
     */
    void initViews() {
        signInPresenter.loadActivity(1);

        new SignInPresenter2(this).checkSign();
        hideToolBar();
        // 先展示书架列表
        bookPresenter = new ShelfLoader(this);
        deletePresenter = new BookUpdateChecker(this);
        bookPresenter.load();
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 恢复初始位置
     */
    public void scrollToTop() {
        // When the field is unset, the scroll view is looked up in the fragment's own layout,
        // which needs getView() to be non-null.
        if (scrollView != null) {
            scrollView.scrollTo(0, scrollOffset * (-1));
        } else {
            scrollView = (NestedScrollView) getView().findViewById(R.id.nested_scroll);
            scrollView.scrollTo(0, scrollOffset * (-1));
        }
    }

    /**
     * Needs an existing adapter. It leaves select mode first and then clears the flags, the same
     * steps CancelDeleteListener takes.
     */
    public void cancelSelect() {
        exitSelectMode();
        shelfAdapter.clearSelection();
    }

    /**
     * Flags every slot except the trailing add tile, redraws, and shows the count. For example, 4
     * books plus the tile show 4 selected.
     */
    public void selectAll() {
        if (shelfAdapter != null) {
            shelfAdapter.setSelectMode(true);
            shelfAdapter.selectAll();
            shelfAdapter.notifyDataSetChanged();
            if (selectedCountText != null) {
                selectedCountText.setText(getString(R.string.delete_selected, shelfAdapter.getSelectedCount()));
            }
        }
    }

    @Override
    public long getLastSyncTime() {
        return 0;
    }

    @Override
    public long getLastRefreshTime() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        return IflyHelper.getDeviceId(getContext());
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onFinish2() {
    }

    /**
     * A sign status of 1 slides the sign-in layout in, and any other status hides it. A null info
     * changes nothing.
     */
    @Override
    public void onLoaded(CheckSignInfo checkSignInfo) {
        if (checkSignInfo != null) {
            if (checkSignInfo.getSignStatus() == 1) {
                if (signInLayout != null) {
                    signInLayout.setAnimation(slideIn);
                    signInLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (signInLayout != null) {
                    signInLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError2(IflyException e) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 查询签到状态
     */
    public void checkSignIn() {
        // Sign-in info is queried only for a logged-in user.
        if (AppConfig.isLoggedIn()) {
            new SignInPresenter(this).loadSignInInfo();
        }
    }


    /**
     * 签到成功弹窗
     *
     * @param signInInfo 签到信息
     */
    @Override
    public void onLoaded(SignInInfo signInInfo) {
        // Passes this fragment, which implements OnCompleteListener, to the dialog. The sign-in
        // button is then disabled and given its selected text and background. signInInfo must be
        // non-null here.
        DialogUtils.showTicketSuccessDialog(getContext(), signInInfo.getBookToken() + "", R.drawable.participate_sign_in_success, this);
        signInButton.setText(R.string.sign_lottery_sel);
        signInIntro.setText(R.string.sign_in_introduction_sel);
        signInButton.setBackgroundResource(R.drawable.sign_share_sel);
        signInButton.setEnabled(false);
    }

    @Override
    public void onError(IflyException e) {

    }

    @Override
    public void onSignInStart() {

    }

    // 签到完成后隐藏签到控件
    @Override
    public void onComplete() {
        // Hiding is handed to HideHandler. The handler never reads the message value 1.
        hideHandler.sendEmptyMessage(1);
    }

    public void openSearch() {
        SearchBaseActivity.start(getContext());
        scrollToTop();
    }

    public void refreshShelf() {
        if (bookPresenter != null) {
            bookPresenter.load();
        }
    }

    public void showBooks(final List<Book> items) {
        // 在书架尾部添加一个空的Book对象作为添加图书按钮
        final Book addBook = new Book();
        addBook.setBookId("");
        addBook.setName("");
        // A null or empty input is replaced with a new list so the tile can be added. A non-empty
        // list is changed in place, so 3 books become 4 items.
        List<Book> itemList = items;
        if (ListUtils.isEmpty(items)) {
            itemList = new ArrayList<>();
        }
        itemList.add(addBook);
        // A new adapter starts with all selection flags false, so any previous selection is
        // dropped.
        shelfAdapter = new ShelfAdapter(getActivity(), itemList, R.layout.fragment_shelf_item, ShelfFragment.this);
        try {
            // The grid is looked up from the activity on first use, and any exception while wiring
            // it is caught and ignored.
            if (bookGrid == null) {
                bookGrid = (GridViewWithHeaderAndFooter) getActivity().findViewById(R.id.book_grid);
            }
            if (bookGrid != null) {
                if (shelfAdapter != null) {
                    bookGrid.setAdapter(shelfAdapter);
                }
                bookGrid.setOnItemLongClickListener(this);
                bookGrid.setOnItemClickListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The delete dialog opens only when at least one book is flagged. Zero selected, or no
     * adapter, does nothing.
     */
    public void confirmDelete() {
        if (shelfAdapter != null) {
            if (shelfAdapter.getSelectedCount() == 0) {
                return;
            }
            new AlertDialog(getContext()).setMessage(R.string.delete_book_des)
                    .setRightButton(R.string.delete_book, new ConfirmDeleteListener(this))
                    .setLeftButton(R.string.cancel, new CancelDeleteListener(this)).show();
        }
    }

    /**
     * The view fields are used without null checks, so they must be bound first. The count text is
     * reset to 0 without touching the flags, and callers such as onItemLongClick set the flags
     * afterwards.
     */
    public void enterSelectMode() {
        if (shelfAdapter != null) {
            shelfAdapter.setSelectMode(true);
            shelfAdapter.notifyDataSetChanged();
            selectBar.setVisibility(View.VISIBLE);
            hideToolBar();
            hideTabLayout();
            cancelText.setVisibility(View.VISIBLE);
            deleteBar.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (selectedCountText != null) {
                selectedCountText.setText(getString(R.string.delete_selected, 0));
            }
        }
    }

    /**
     * Undoes the select-mode view changes and resets the count text. The selection flags are left
     * as they are, so the cancel paths also call clearSelection.
     */
    public void exitSelectMode() {
        if (shelfAdapter != null) {
            shelfAdapter.setSelectMode(false);
            shelfAdapter.notifyDataSetChanged();
            selectBar.setVisibility(View.GONE);
            showTabLayout();
            cancelText.setVisibility(View.GONE);
            deleteBar.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            if (selectedCountText != null) {
                selectedCountText.setText(getString(R.string.delete_selected, 0));
            }
        }
    }

    /**
     * Each load rebuilds the grid and then checks for updates. onUpdateChecked(true) then loads
     * again.
     */
    @Override
    public void onBooksLoaded(List<Book> books) {
        showBooks(books);
        if (deletePresenter != null) {
            deletePresenter.check();
        }
    }

    @Override
    public void onBooksLoadFailed() {
    }

    /**
     * Only a real book starts select mode. A long press on the add tile does nothing, yet the
     * event is still consumed by returning true.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 长按事件, 进入选择模式
        if (shelfAdapter != null) {
            try {
                List<Book> books = shelfAdapter.getBooks();
                if (!ListUtils.isEmpty(books)) {
                    Book book = books.get(position);
                    if (book != null && !"".equals(book.getBookId()) && !"".equals(book.getName())) {
                        enterSelectMode();
                        // A fresh flag array sized to the adapter count replaces the old one, so
                        // only the pressed book is selected. For example, pressing position 2 of 5
                        // items sets one flag and shows a count of 1.
                        boolean[] sels = new boolean[shelfAdapter.getCount()];
                        sels[position] = true;
                        shelfAdapter.setSelected(sels);
                        selectedCountText.setText(getString(R.string.delete_selected,
                                shelfAdapter.getSelectedCount()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void showSelectedCount(int count) {
        if (selectedCountText != null) {
            selectedCountText.setText(getString(R.string.delete_selected, count));
        }
    }

    /**
     * The left button confirms removal through OffShelfConfirmListener, and the right button has
     * no listener.
     */
    public void confirmOffShelf(final String bookId) {
        new AlertDialog(getContext()).setMessage(R.string.off_shelf_message)
                .setLeftButton(R.string.off_shelf_yes, new OffShelfConfirmListener(this, bookId))
                .setRightButton(R.string.off_shelf_cancel, null).show();
    }

    /**
     * ShelfAdapter calls this after deleting the selected books.
     */
    @Override
    public void exitSelectMode2() {
        exitSelectMode();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击事件, 打开书籍
        if (shelfAdapter != null) {
            try {
                // Taps are ignored in select mode, where the cell listeners handle selection
                // instead.
                if (shelfAdapter.isSelectMode()) {
                    return;
                }
                Book book = shelfAdapter.getBooks().get(position);
                // 点击后, 进行云端和本地的书籍情况同步, 若网络良好且为cloudBook，从服务器查询书籍情况
                if (IflyHelper.isConnectNetwork(getContext()) && book.getBookId().contains("jz_")) {
                    new ShelfManager(this).syncBook(book);
                } else {
                    // 已下架图书删除数据库相关数据，更新图书列表
                    if (Book.OFF_THE_SHELF.equals(book.getOffShelf())) {
                        confirmOffShelf(book.getBookId());
                    } else {
                        openBook(book);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开书
     */
    public void openBook(Book book) {
        // The add tile, recognised by an empty id or name, calls the host's onAddBook and returns
        // before anything is saved or reloaded.
        try {
            book.setUpdateStatus(false);
            if ("".equals(book.getBookId()) || "".equals(book.getName())) {
                if (fragmentListener != null) {
                    fragmentListener.onAddBook();
                }
                return;
            } else {
                // Read type BOOK_READ_TYPE_READ launches with readMode false, and every other read
                // type launches with true.
                boolean readMode = true;
                if (book.getReadType() == Book.BOOK_READ_TYPE_READ) {
                    readMode = false;
                }
                BookReadController.launchBook(getActivity(), book, readMode, "from_bookshelf");
            }
            // The opened book is saved with its read time and the shelf reloaded.
            book.setLastReadTime(System.currentTimeMillis());
            BookManager.getInstance().saveBook(book);
            refreshShelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateChecked(boolean isVisible) {
        if (isVisible) {
            refreshShelf();
        }
    }

    /**
     * Joins the ids that do not contain jz, in list order, with a comma before each id after the
     * first. Null books and null ids are skipped, and no adapter or an empty list gives an empty
     * string.
     */
    @Override
    public String getShelfBookIds() {
        String bookIds = "";
        if (shelfAdapter != null) {
            List<Book> localBooks = shelfAdapter.getBooks();
            if (localBooks != null && localBooks.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // 获得本地的本地书bookId
                for (Book book : localBooks) {
                    if (book != null && book.getBookId() != null && !book.getBookId().contains("jz")) {
                        if (sb.toString().length() > 0) {
                            sb.append(",");
                        }
                        sb.append(book.getBookId());
                    }
                }
                bookIds = sb.toString();
            }
        }
        return bookIds;
    }

    /**
     * When shown, it reloads books, refreshes, and checks sign status again. When hidden, it
     * scrolls to the top and hides the sign-in layout, which must already be bound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hideToolBar();
        if (!hidden) {
            setTitle(R.string.tab_shelf);
            if (bookPresenter != null) {
                bookPresenter.load();
            }
            new ShelfRefresher().refresh();
            // 签到查询
            new SignInPresenter2(this).checkSign();
        } else {
            // 滚动到顶部
            scrollToTop();
            if (signInLayout.getVisibility() == View.VISIBLE) {
                signInLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSyncProgress() {
        showLoadingDialog();
    }

    /**
     * A null synced book is treated as off the shelf and asks for removal by id; otherwise the
     * returned copy is opened.
     */
    @Override
    public void onBookSynced(String bookId, Book book) {
        // 已下架图书删除数据库相关数据，更新图书列表
        if (book == null) {
            confirmOffShelf(bookId);
        } else {
            openBook(book);
        }
    }

    @Override
    public void hideSyncProgress() {
        hideLoadingDialog();
    }

    @Override
    protected String getStatisticsPageName() {
        return "PAGE_SHELF";
    }

    /**
     * Implemented by the host; onAddBook runs when the add tile is opened.
     */
    public interface FragmentListener {
        void onAddBook();

        void hideToolbar();
    }

    public void setFragmentListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onLoaded(ActivityInfo activityInfo) {
        // The dialog needs info, no earlier showing, a network connection and a visible fragment.
        // The info is saved only when the dialog is actually shown.
        if (activityInfo != null && !hasShownActivity && IflyHelper.isConnectNetwork(HMApp.getInstance()) && isVisible()) {
            hasShownActivity = true;
            // 展示dialog
            new ActivityInfoDialog(getActivity(), activityInfo, new ActivityInfoCallback(this)).setListener(new ActivityLinkHandler("PAGE_SHELF")).show();
            // 保存活动信息
            signInPresenter.saveActivity(activityInfo);
        }
    }

    @Override
    public void onError3(IflyException e) {

    }

    @Override
    public void onFinish3() {

    }

    /**
     * A shelf change reloads activity info with the same argument that initViews uses.
     */
    @Override
    public void onShelfChanged() {
        if (signInPresenter != null) {
            signInPresenter.loadActivity(1);
        }
    }
}
