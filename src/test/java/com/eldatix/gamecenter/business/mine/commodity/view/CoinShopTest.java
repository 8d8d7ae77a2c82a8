/*
 * Drives the coin shop against the in-process test server. It covers a good's exchange page,
 * submitting an order to an address, the address list and form, and the order list. Each test
 * starts at the main screen with the logged-in user's addresses and orders removed from the store.
 * The goods list is snapshotted before each test and written back after, since orders lower stock
 * in the store. Helpers read coins and addresses straight from the store and add addresses to it
 * directly. They reach the exchange and order pages through the sign-in page's goods row, and lay
 * out RecyclerView rows by hand before clicking them.
 */
package com.eldatix.gamecenter.business.mine.commodity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.CoinScreens;
import com.eldatix.gamecenter.business.mine.address.view.AddAddressActivity;
import com.eldatix.gamecenter.business.mine.address.view.AddressListActivity;
import com.eldatix.gamecenter.business.mine.order.view.OrderListActivity;
import com.eldatix.gamecenter.business.mine.sign.view.DailySignActivity;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The coin shop from the main screen: a good's exchange page (as the sign-in page's goods row
 * opens it), the order with its address, the addresses and the orders, against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

    /**
     * Deep copy of the store's goods taken before each test, used only to reset stock afterwards.
     */
    private JsonArray goods;
    /**
     * The store's own JSON object for the logged-in user, not a copy. Setting coinTotal on it
     * changes what the server charges against.
     */
    private JsonObject user;
    private MainActivityV2 main;

    @Before
    public void start() {
        // Without deepCopy the snapshot would share elements with the live list and change along
        // with it.
        goods = TestBackend.server().store().list("goods").deepCopy();
        main = TestBackend.startToMain();
        // the server's user the app logged in as (game/login/v2), with no addresses or orders yet
        int id = UserInfoManger.get().getUserId();
        // get() throws if the logged-in id has no user in the store.
        user = TestBackend.server().store().users().stream().filter(u -> u.get("id").getAsInt() == id).findFirst().get();
        // Removing the per-user keys gives each test a user with no addresses and no orders.
        TestBackend.server().store().object("userAddresses").remove(String.valueOf(id));
        TestBackend.server().store().object("userOrders").remove(String.valueOf(id));
    }

    @After
    public void restoreGoods() {
        JsonArray live = TestBackend.server().store().list("goods");
        // Writes each snapshot element back into the live array by index, so the array object held
        // in the store stays the same one.
        for (int i = 0; i < goods.size(); i++) live.set(i, goods.get(i));
    }

    private int coins() {
        // Reads the server's balance, not the app's displayed one.
        return user.get("coinTotal").getAsInt();
    }

    private JsonArray addresses() {
        JsonObject all = TestBackend.server().store().object("userAddresses");
        // When the user has no key yet, a fresh array is returned that is not in the store.
        // address() therefore adds its list back under the key.
        return all.has(user.get("id").getAsString()) ? all.getAsJsonArray(user.get("id").getAsString()) : new JsonArray();
    }

    private void address(String name, boolean isDefault) {
        JsonObject address = new JsonObject();
        // For example, user 7 with one address stored gets id 9000 + 1 + 70 = 9071. Ids within one
        // user rise with the count.
        address.addProperty("id", 9000 + addresses().size() + user.get("id").getAsInt() * 10);
        address.addProperty("name", name);
        address.addProperty("tel", "13800138000");
        address.addProperty("province", "广东省");
        address.addProperty("city", "深圳市");
        address.addProperty("county", "南山区");
        address.addProperty("addressDetail", "科技园1号");
        address.addProperty("isDefault", isDefault);
        JsonArray list = addresses();
        list.add(address);
        // Storing the list under the user's key covers the case where addresses() handed back a
        // new unstored array. If the key already existed, the same array is stored again.
        TestBackend.server().store().object("userAddresses").add(user.get("id").getAsString(), list);
    }

    /** The exchange page of a good of the server's shop, opened from the sign-in page's goods row (which signs the user in). */
    private CommodityExchangeActivity exchange(int goodsId) {
        DailySignActivity sign = CoinScreens.signIn(main);
        // goodsList is read only after the adapter is set, so the goods are loaded before the
        // search below.
        TestBackend.runUntil(() -> sign.universalAdapter != null);
        int position = 0;
        while (sign.goodsList.get(position).getGoodsId() != goodsId) position++;
        row(sign.findViewById(R.id.lv_goodList), position).performClick();
        return TestBackend.next(sign, CommodityExchangeActivity.class);
    }

    private SubmitGoodsActivity orderPage(int goodsId) {
        CommodityExchangeActivity page = exchange(goodsId);
        // With enough coins the exchange button leads to the order page. Callers set coinTotal
        // high first.
        page.mBt_commodity_exchange.performClick();
        return TestBackend.next(page, SubmitGoodsActivity.class);
    }

    private static String toast() {
        // Reads the latest toast's message text view, or returns null when no toast has been
        // shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        TestBackend.runUntil(() -> {
            // Each retry measures and lays the list out at 1080 by 4000 so the RecyclerView binds
            // holders. Without this, no holder exists for any position.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void exchangePageShowsTheGoodAndGoesToOrderOrTaskCentre() {
        // 5000 coins covers good 1's price of 3000. The second good shown below is not affordable
        // with it.
        user.addProperty("coinTotal", 5000);
        CommodityExchangeActivity page = exchange(1);
        assertEquals(View.VISIBLE, page.mLayout_content.getVisibility());
        assertEquals("手机支架", page.mTv_goods_name.getText().toString());
        assertEquals("3000", page.mTv_goods_price.getText().toString());
        // The banner holds two real pages for this good.
        assertEquals(2, page.banner.getAdapter().getRealCount());
        assertEquals(page.getString(R.string.convert_immediately), page.mBt_commodity_exchange.getText().toString());
        page.mBt_commodity_exchange.performClick();
        TestBackend.next(page, SubmitGoodsActivity.class);

        // For good 2 the button shows the not-enough-coins text and leads to the task centre
        // instead of an order.
        CommodityExchangeActivity dear = exchange(2);
        assertEquals(page.getString(R.string.poor_hb_to_complete_tasks), dear.mBt_commodity_exchange.getText().toString());
        dear.mBt_commodity_exchange.performClick();
        TestBackend.next(dear, TaskCenterActivity.class);
    }

    @Test
    public void orderToDefaultAddressTakesCoinsAndOpensOrders() {
        user.addProperty("coinTotal", 5000);
        address("张三", false);
        // The second address is the default, so the order page must pick it over the first-listed
        // one.
        address("李四", true);
        SubmitGoodsActivity submit = orderPage(1);
        TestBackend.runUntil(() -> submit.mLayout_address_detail.getVisibility() == View.VISIBLE);
        assertEquals("李四", submit.mTv_submit_name.getText().toString());
        // Province, city, county and detail are joined with no separator.
        assertEquals("广东省深圳市南山区科技园1号", submit.mTv_submit_address.getText().toString());

        int before = coins();
        submit.mBt_commodity_exchange.performClick();
        OrderListActivity orders = TestBackend.next(submit, OrderListActivity.class);
        // 5000 minus the 3000 price leaves 2000.
        assertEquals(before - 3000, coins());
        JsonObject product = TestBackend.server().store().find("goods", "goodsId", "1").getAsJsonArray("productList").get(0).getAsJsonObject();
        // One item of the good's first product is taken: stock goes from 50, as the refusal test
        // shows, to 49.
        assertEquals(49, product.get("stock").getAsInt());
        TestBackend.runUntil(() -> orders.orderAdapter.getData().size() == 1);
        assertEquals("手机支架", orders.orderAdapter.getData().get(0).getGoodsList().get(0).getGoodsName());
    }

    @Test
    public void orderRefusedForWantOfCoins() {
        user.addProperty("coinTotal", 5000);
        address("张三", true);
        SubmitGoodsActivity submit = orderPage(1);
        // address_id stays -1 until the default address has loaded. Waiting ensures the refusal
        // below comes from coins, not from a missing address.
        TestBackend.runUntil(() -> submit.address_id != -1);
        user.addProperty("coinTotal", 2999); // spent elsewhere meanwhile
        submit.mBt_commodity_exchange.performClick();
        // The button becomes enabled again after the failed submit. Waiting on it means the
        // server's refusal has been handled.
        TestBackend.runUntil(() -> submit.mBt_commodity_exchange.isEnabled());
        assertEquals(2999, coins());
        // Nothing was started, no order stored, coins stay at 2999 and stock stays at 50.
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertFalse(TestBackend.server().store().object("userOrders").has(user.get("id").getAsString())
                && TestBackend.server().store().object("userOrders").getAsJsonArray(user.get("id").getAsString()).size() > 0);
        assertEquals(50, TestBackend.server().store().find("goods", "goodsId", "1").getAsJsonArray("productList").get(0).getAsJsonObject().get("stock").getAsInt());
    }

    @Test
    public void addressAddedInTheListIsPickedForTheOrderThenEditedAndDeleted() {
        user.addProperty("coinTotal", 5000);
        SubmitGoodsActivity submit = orderPage(1);
        // The store gaining the user's key shows the order page's address request has been
        // answered, with no address.
        TestBackend.runUntil(() -> TestBackend.server().store().object("userAddresses").has(user.get("id").getAsString()));
        submit.mBt_commodity_exchange.performClick();
        // Submitting with no address only shows a toast.
        assertEquals(submit.getString(R.string.address_null_tip), toast());

        submit.mLayout_address.performClick();
        AddressListActivity list = TestBackend.next(submit, AddressListActivity.class);
        TestBackend.runUntil(() -> list.mLayout_no_data.getVisibility() == View.VISIBLE);
        // With the list empty, the no-data image opens the add form.
        list.mImv_no_data.performClick();
        AddAddressActivity add = TestBackend.next(list, AddAddressActivity.class);
        add.editName.setText("王五");
        add.editPhone.setText("13912345678");
        add.editDetailAddress.setText("人民路8号");
        // isLoaded is a static flag. The area picker is opened only after the area data has
        // loaded.
        TestBackend.runUntil(() -> AddAddressActivity.isLoaded);
        add.area.performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // pickers returns the three pickers in layout order, so index 2 is the district column.
        // Setting it to 2, with the first two columns left at their starts, gives the text
        // asserted below.
        pickers((ViewGroup) picker.getWindow().getDecorView())[2].setValue(2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The area text joins province, city and district with no separator.
        assertEquals("北京市北京市朝阳区", add.area.getText().toString());
        add.saveBtn.performClick();
        TestBackend.runUntil(add::isFinishing);
        assertEquals(1, addresses().size());
        assertEquals("朝阳区", addresses().get(0).getAsJsonObject().get("county").getAsString());

        // Pausing and resuming the list makes it fetch the addresses again, now holding the new
        // one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        TestBackend.runUntil(() -> list.adapter.getData().size() == 1);
        row(list.mRecy_address, 0).performClick(); // type 1: picks the address for the order
        assertTrue(list.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("王五", submit.mTv_submit_name.getText().toString());
        // The order page now holds the stored address's server id.
        assertEquals(addresses().get(0).getAsJsonObject().get("id").getAsInt(), submit.address_id);

        // edit, then delete, from the list the order page opens
        submit.mLayout_address.performClick();
        AddressListActivity again = TestBackend.next(submit, AddressListActivity.class);
        TestBackend.runUntil(() -> again.adapter.getData().size() == 1);
        // The edit icon opens the form filled with the saved address, as the phone check shows.
        row(again.mRecy_address, 0).findViewById(R.id.img_editor_address).performClick();
        AddAddressActivity edit = TestBackend.next(again, AddAddressActivity.class);
        assertEquals("13912345678", edit.editPhone.getText().toString());
        edit.editName.setText("王小五");
        edit.saveBtn.performClick();
        TestBackend.runUntil(edit::isFinishing);
        assertEquals("王小五", addresses().get(0).getAsJsonObject().get("name").getAsString());
        // Editing only the name keeps the province saved earlier.
        assertEquals("北京市", addresses().get(0).getAsJsonObject().get("province").getAsString());

        row(again.mRecy_address, 0).findViewById(R.id.img_editor_address).performClick();
        AddAddressActivity delete = TestBackend.next(again, AddAddressActivity.class);
        delete.tv_delete_address.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The delete confirmation's window alpha must lie in (0, 1].
        float alpha = confirm.getWindow().getAttributes().alpha;
        assertTrue(alpha > 0f && alpha <= 1f);
        // Confirming in the dialog removes the address on the server and closes the form.
        delete.dialog_bt_address_delete.performClick();
        TestBackend.runUntil(delete::isFinishing);
        assertEquals(0, addresses().size());
    }

    /**
     * Collects every NumberPicker under the dialog's decor view in depth-first order. The caller
     * relies on that order to index the columns.
     */
    private static NumberPicker[] pickers(ViewGroup root) {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.toArray(new NumberPicker[0]);
    }

    private static void collect(View view, java.util.List<NumberPicker> found) {
        // A NumberPicker is taken as found and its own children are not searched.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void addressFormRefusesEmptyNameBadPhoneAndEmptyAddress() {
        user.addProperty("coinTotal", 5000);
        SubmitGoodsActivity submit = orderPage(1);
        submit.mLayout_address.performClick();
        AddressListActivity list = TestBackend.next(submit, AddressListActivity.class);
        TestBackend.runUntil(() -> list.mLayout_no_data.getVisibility() == View.VISIBLE);
        list.mImv_no_data.performClick();
        AddAddressActivity add = TestBackend.next(list, AddAddressActivity.class);

        add.saveBtn.performClick();
        // The form checks fields in order: an empty name first.
        assertEquals(add.getString(R.string.input_name), toast());
        add.editName.setText("王五");
        // A phone of ten digits is refused next.
        add.editPhone.setText("1391234567");
        add.saveBtn.performClick();
        assertEquals(add.getString(R.string.phone_is_wrong), toast());
        add.editPhone.setText("13912345678");
        // The area is filled in directly, so the empty detail address is what gets refused.
        add.area.setText("北京市北京市东城区");
        add.saveBtn.performClick();
        assertEquals(add.getString(R.string.input_address), toast());
        // After each refusal the form stays open and nothing reaches the store.
        assertFalse(add.isFinishing());
        assertEquals(0, addresses().size());
    }

    /** No orders at first; an order placed since then shows on pull-to-refresh, with the no-data layout gone. */
    @Test
    public void ordersRefreshAfterAnEmptyPageHidesNoData() {
        // Opens the order list directly, with no orders stored yet.
        OrderListActivity page = (OrderListActivity) Launcher.start(new Intent(main, OrderListActivity.class));
        TestBackend.runUntil(() -> page.mLayout_no_data.getVisibility() == View.VISIBLE);
        JsonObject order = new JsonObject();
        order.addProperty("id", 1);
        order.addProperty("orderSn", "SN1");
        order.addProperty("createTime", "2024-01-01 10:00:00");
        order.addProperty("shipSn", "");
        order.addProperty("shipChannel", "");
        order.add("goodsList", new JsonArray());
        JsonArray orders = new JsonArray();
        orders.add(order);
        // The order is stored only after the empty first load, so only the refresh can bring it.
        TestBackend.server().store().object("userOrders").add(user.get("id").getAsString(), orders);
        page.onRefresh(page.mSmart_refresh);
        TestBackend.runUntil(() -> page.orderAdapter.getData().size() == 1);
        assertEquals(View.GONE, page.mLayout_no_data.getVisibility());
    }

    @Test
    public void ordersPageOnScrollAndShipInfoIsCopied() {
        JsonArray orders = new JsonArray();
        // Sixteen orders with ids 1 to 16. Only order 16 has a ship number and channel.
        for (int i = 1; i <= 16; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", i);
            order.addProperty("orderId", i);
            order.addProperty("orderSn", "SN" + i);
            order.addProperty("createTime", "2024-01-01 10:00:00");
            order.addProperty("shipSn", i == 16 ? "SF123456" : "");
            order.addProperty("shipChannel", i == 16 ? "顺丰" : "");
            order.add("goodsList", new JsonArray());
            orders.add(order);
        }
        TestBackend.server().store().object("userOrders").add(user.get("id").getAsString(), orders);
        OrderListActivity page = (OrderListActivity) Launcher.start(new Intent(main, OrderListActivity.class));
        // The first page holds 15 orders, highest id first, so order 16 leads.
        TestBackend.runUntil(() -> page.orderAdapter.getData().size() == 15);
        assertEquals("SN16", page.orderAdapter.getData().get(0).getOrderSn());
        page.onLoadMore(page.mSmart_refresh);
        TestBackend.runUntil(() -> page.orderAdapter.getData().size() == 16);
        // Loading more brings the sixteenth row, order 1, at index 15.
        assertEquals("SN1", page.orderAdapter.getData().get(15).getOrderSn());

        // Row 0 is order 16, the one with ship info. Its ship-info view opens the dialog.
        row(page.mRv_order, 0).findViewById(R.id.item_tv_shipInfo).performClick();
        assertTrue(page.mDialog.isShowing());
        assertEquals("SF123456", page.dialog_tv_shipSn.getText().toString());
        page.dialog_imv_shipSn_copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the ship number on the system clipboard.
        assertEquals("SF123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.copy_success), toast());
    }
}
