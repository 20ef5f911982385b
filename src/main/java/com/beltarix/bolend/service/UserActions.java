/*
 * Static entry points used by screens and fragments to start user, payment, bank-card and photo
 * actions, plus lookups from numeric ids to drawables. Most action methods show a progress dialog
 * on the caller and then start a task with an empty String array; the tasks hide that dialog when
 * they finish. Payment actions go through guardPayPassword, which reads the "hasPayPassword" entry
 * from PageContentDAO and either asks for the pay password or redirects by a numeric type. Message
 * tab badges are kept as PageContent entries that updateMessageTabs writes or deletes.
 */
package com.beltarix.bolend.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.activity.ContactsUserDetail;
import com.beltarix.bolend.activity.EditBankCardWithdrawInfoActivity;
import com.beltarix.bolend.activity.GetPasswordCaptchaActivity;
import com.beltarix.bolend.activity.RechargeActivity;
import com.beltarix.bolend.activity.ResetPayPasswordActivity;
import com.beltarix.bolend.activity.UserDetailActivity;
import com.beltarix.bolend.activity.WithdrawActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.OverdueLoaner;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.menu.BankDetailMenuPopupWindow;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActions
{
    static UserInfo                         currentUser;

    /**
     * Username and password are stored through AccountUtils before LoginTask starts, because
     * LoginTask takes no credentials of its own.
     */
    public static void login( BaseActivity activity , String username , String password )
    {
        AccountUtils.saveUsername( activity , username );
        AccountUtils.savePassword( activity , password );
        activity.showProgressDialog( activity , "正在登录中..." );
        new LoginTask( activity ).execute( new String[0] );
    }

    public static void submitPasswordTask( BaseActivity activity ,
            PageContentDAO dao , String oldPassword , String newPassword )
    {
        activity.showProgressDialog( activity );
        // The old password comes first in the task's constructor, ahead of the activity.
        new SetPayPasswordTask( oldPassword , activity , newPassword , dao ).execute( new String[0] );
    }

    /**
     * A stored "hasPayPassword" value of "1" means a pay password exists and the caller simply
     * finishes; any other value, or no entry at all, sends the user to ResetPayPasswordActivity
     * with an alert text and an empty "oldPassword".
     */
    public static void ensurePayPasswordSet( BaseActivity activity ,
            PageContentDAO dao )
    {
        PageContent pc = dao.getContentAs( "hasPayPassword" ,
                PageContent.class );

        if ( pc != null && pc.getValue().equals( "1" ) )
        {
            activity.finish();
        }
        else
        {
            Map<String , Serializable> map = new HashMap<String , Serializable>();
            map.put( BaseActivity.ALERT_MSG_KEY , "为了你的账户安全，请设置支付密码" );
            map.put( "oldPassword" , "" );
            activity.startActivity( ResetPayPasswordActivity.class , map );
            activity.finish();
        }
    }

    /**
     * type selects the action that follows: 1 opens the pay-password setup screen, and 2 to 6
     * match the cases of the switch below. When a pay password exists, the dialog's text watcher
     * receives type and the dialog so it can carry the action out once the password is entered.
     */
    public static void guardPayPassword( BaseActivity activity ,
            PageContentDAO dao , final int type )
    {
        PageContent pc = dao.getContentAs( "hasPayPassword" ,
                PageContent.class );
        if ( pc != null && pc.getValue().equals( "1" ) )
        {
            CustomDialog.Builder builder = new CustomDialog.Builder( activity );
            CustomDialog dialog = builder.createPasswordDialog();

            EditText text = (EditText) builder.getContentView().findViewById(
                    R.id.pay_password );
            builder.getContentView().findViewById( R.id.forgot_paypassword )
                    .setOnClickListener( new ForgotPayPasswordClickListener( activity ) );
            text.addTextChangedListener( new PayPasswordWatcher( activity ,
                    text , type , dialog ) );

            dialog.show();
            // Focus is requested before showKeyboard so that the keyboard attaches to the password
            // field.
            text.requestFocus();
            BaseActivity.showKeyboard( text );
        }
        else
        {
            // 还未设置支付密码，引导定向用户
            switch ( type )
            {
            case 1:
                Map<String , Serializable> map = new HashMap<String , Serializable>();
                map.put( BaseActivity.ALERT_MSG_KEY , "为了你的账户安全，请先设置支付密码" );
                map.put( "oldPassword" , "" );
                activity.startActivity( ResetPayPasswordActivity.class , map );
                break;
            case 2:
                UserActions.addBankCard( (BankCardAddActivity) activity );
                break;
            case 3:
                UserActions.recharge( (RechargeActivity) activity , "" );
                break;
            case 4:
                UserActions.unbindBankCard(
                        (BankDetailMenuPopupWindow) activity , "" );
                break;
            case 5:
                UserActions
                        .saveBankCardInfo( (EditBankCardWithdrawInfoActivity) activity );
                break;
            case 6:
                UserActions.withdraw( (WithdrawActivity) activity , "" );
                break;

            default:
                break;
            }
        }
    }

    /**
     * The withdraw, unbind, recharge and add-card helpers do not show a progress dialog here,
     * unlike saveBankCardInfo.
     */
    public static void withdraw( WithdrawActivity activity , String payPassword )
    {
        new WithdrawSubmitTask( activity , payPassword ).execute( new String[0] );
    }

    public static void saveBankCardInfo(
            EditBankCardWithdrawInfoActivity activity )
    {
        activity.showProgressDialog( activity , "正在提交中..." );
        new BankCardInfoSaveTask( activity ).execute( new String[0] );
    }

    public static void unbindBankCard( BankDetailMenuPopupWindow activity ,
            String payPassword )
    {
        new BankCardUnbindTask( activity , payPassword ).execute( new String[0] );
    }

    public static void recharge( RechargeActivity activity , String payPassword )
    {
        new RechargeOrderTask( activity , payPassword ).execute( new String[0] );
    }

    public static void addBankCard( BankCardAddActivity activity )
    {
        new BankCardAddTask( activity ).execute( new String[0] );
    }

    public static void uploadPhoto( BaseActivity activity , File file )
    {
        // A null file is rejected with a prompt before any dialog or task starts, so
        // AvatarUploadTask never sees a null file.
        if ( file == null || TextUtils.isEmpty( file.getAbsolutePath() ) )
        {
            activity.showMessage( "请先拍照或选择照片" );
            return;
        }
        activity.showProgressDialog( activity , "正在上传中..." );
        new AvatarUploadTask( activity , file ).execute( new String[0] );
    }

    public static void uploadIdCardFront( BaseActivity activity , File file ,
            int checkStep )
    {
        if ( file == null || TextUtils.isEmpty( file.getAbsolutePath() ) )
        {
            activity.showMessage( "请先拍照或选择身份证正面照片" );
            return;
        }
        activity.showProgressDialog( activity , "正在上传中..." );
        new IdCardUploadTask( activity , file , checkStep ).execute( new String[0] );
    }

    public static void uploadIdCardPair( BaseActivity activity , File file1 ,
            File file2 , int photoType )
    {
        // Both images are required; if either file is missing, nothing is uploaded.
        if ( file1 == null || file2 == null
                || TextUtils.isEmpty( file1.getAbsolutePath() )
                || TextUtils.isEmpty( file2.getAbsolutePath() ) )
        {
            activity.showMessage( "请先拍照或选择照片" );
            return;
        }
        activity.showProgressDialog( activity , "正在上传中..." );
        new UploadPhotoTask( activity , file1 , file2 , photoType ).execute( new String[0] );
    }

    public static void confirmPayment( BaseActivity activity , String orderNo ,
            int type , Map<String , Serializable> params )
    {
        activity.showProgressDialog( activity , "正在确认支付结果..." );
        new CountdownStartTask( activity , orderNo , type , params ).execute( new String[0] );
    }

    public static void deactivateAccount( Context context )
    {
        // Runs on the serial executor with a plain Context and no progress dialog, so it needs no
        // activity.
        new DeactivateAccountTask( context ).executeOnExecutor(
                AsyncTaskBase.SERIAL_EXECUTOR , new String[0] );
    }

    /**
     * Refreshes one message tab badge stored in PageContentDAO; an unknown type changes nothing.
     */
    public static void updateMessageTabs( Context context , int type )
    {
        PageContentDAO dao = new PageContentDAO( context );
        List<Friend> friends;
        PageContent pc;
        switch ( type )
        {
        case 1:
            friends = dao.getListContent( "newFriends" , Friend.class );
            // A null list deletes the badge, while an empty list stores "0". For example, three
            // new friends store "3" under tabMsg_1.
            if ( friends != null )
            {
                dao.putContent( PageContent.tabMsg_1 , friends.size() + "" );
            }
            else
            {
                dao.deleteByField( "key" , PageContent.tabMsg_1 );
            }

            break;
        case 2:
            dao.deleteByField( "key" , PageContent.tabMsg_2 );
            break;
        case 3:
            pc = dao.getContentAs( PageContent.msgUnreadCount ,
                    PageContent.class );
            // The stored count must parse as an int, or parseInt throws NumberFormatException. For
            // example "5" is copied to tabMsg_3, while "0" or a negative value deletes the badge.
            if ( pc != null && Integer.parseInt( pc.getValue() ) > 0 )
            {
                dao.putContent( PageContent.tabMsg_3 , pc.getValue() );
            }
            else
            {
                dao.deleteByField( "key" , PageContent.tabMsg_3 );
            }

            break;

        default:
            break;
        }
    }

    public static void openOverRecharge( BaseActivity activity , BigDecimal owed )
    {
        activity.showProgressDialog( activity );
        // The amount owed is handed to the bank-card loading task along with the activity.
        new LoadBankCardsTask( activity , owed ).execute( new String[0] );
    }

    public static void openRecharge( BaseFragment fragment )
    {
        fragment.showProgressDialog( fragment.getActivity() );
        new LoadFragmentBankCardsTask( fragment ).execute( new String[0] );
    }

    /**
     * userId is accepted but not put in the map; only the friend and level reach
     * UserDetailActivity.
     */
    public static void openUserDetail( BaseFragment fragment , Friend friend ,
            long userId , int level )
    {
        Map<String , Serializable> map = new HashMap<String , Serializable>();
        map.put( "friend" , friend );
        map.put( "level" , level );
        fragment.startActivity( UserDetailActivity.class , map );
    }

    public static void openUserDetail( BaseActivity activity , Friend friend ,
            long userId , int level )
    {
        Map<String , Serializable> map = new HashMap<String , Serializable>();
        map.put( "friend" , friend );
        map.put( "level" , level );
        activity.startActivity( UserDetailActivity.class , map );
    }

    public static void submitUserExt( BaseActivity activity , UserExt userExt )
    {
        activity.showProgressDialog( activity , "正在提交..." );
        new CheckPhotoStatusTask( activity , userExt ).execute( new String[0] );
    }

    public static void submitHomeExt( BaseActivity activity ,
            UserExt userExt )
    {
        activity.showProgressDialog( activity , "正在提交..." );
        new SaveHomeExtTask( activity , userExt ).execute( new String[0] );
    }

    public static void submitWorkExt( BaseActivity activity ,
            UserExt userExt )
    {
        activity.showProgressDialog( activity , "正在提交..." );
        new SaveWorkExtTask( activity , userExt ).execute( new String[0] );
    }

    public static void verifyUser( BaseActivity activity , UserInfo userInfo )
    {
        activity.showProgressDialog( activity , "正在验证..." );
        new RefreshUserInfoTask( activity , userInfo ).execute( new String[0] );
    }

    /**
     * Ids 1 to 8 select face_01_0 to face_08_0; any other id falls back to face_01_0, so the
     * result is never null.
     */
    public static Drawable getFaceDrawable( Activity activity , int id )
    {
        Drawable face;
        switch ( id )
        {
        case 1:
            face = activity.getResources().getDrawable( R.drawable.face_01_0 );
            break;
        case 2:
            face = activity.getResources().getDrawable( R.drawable.face_02_0 );
            break;
        case 3:
            face = activity.getResources().getDrawable( R.drawable.face_03_0 );
            break;
        case 4:
            face = activity.getResources().getDrawable( R.drawable.face_04_0 );
            break;
        case 5:
            face = activity.getResources().getDrawable( R.drawable.face_05_0 );
            break;
        case 6:
            face = activity.getResources().getDrawable( R.drawable.face_06_0 );
            break;
        case 7:
            face = activity.getResources().getDrawable( R.drawable.face_07_0 );
            break;
        case 8:
            face = activity.getResources().getDrawable( R.drawable.face_08_0 );
            break;
        default:
            face = activity.getResources().getDrawable( R.drawable.face_01_0 );
            break;
        }
        return face;
    }

    /**
     * Same id mapping as getFaceDrawable, using the selected variants with the _2 suffix, with
     * face_01_2 as the fallback.
     */
    public static Drawable getFaceDrawableSelected( Activity activity , int id )
    {
        Drawable face;
        switch ( id )
        {
        case 1:
            face = activity.getResources().getDrawable( R.drawable.face_01_2 );
            break;
        case 2:
            face = activity.getResources().getDrawable( R.drawable.face_02_2 );
            break;
        case 3:
            face = activity.getResources().getDrawable( R.drawable.face_03_2 );
            break;
        case 4:
            face = activity.getResources().getDrawable( R.drawable.face_04_2 );
            break;
        case 5:
            face = activity.getResources().getDrawable( R.drawable.face_05_2 );
            break;
        case 6:
            face = activity.getResources().getDrawable( R.drawable.face_06_2 );
            break;
        case 7:
            face = activity.getResources().getDrawable( R.drawable.face_07_2 );
            break;
        case 8:
            face = activity.getResources().getDrawable( R.drawable.face_08_2 );
            break;
        default:
            face = activity.getResources().getDrawable( R.drawable.face_01_2 );
            break;
        }
        return face;
    }

    /**
     * For ids 1 to 10 the resource is me_N_status with N equal to id plus 4, and id 11 uses me_34.
     * For example id 3 with status 1 gives me_7_1. An id outside 1 to 11 or a status outside 0 to
     * 2 returns null, so callers must handle null.
     */
    public static Drawable getMeIconDrawable( Activity activity , int id ,
            int status )
    {
        Drawable icon = null;

        switch ( id )
        {
        case 1:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_5_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_5_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_5_2 );
                break;
            }
            break;
        case 2:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_6_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_6_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_6_2 );
                break;
            }
            break;
        case 3:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_7_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_7_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_7_2 );
                break;
            }
            break;
        case 4:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_8_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_8_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_8_2 );
                break;
            }
            break;
        case 5:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_9_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_9_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_9_2 );
                break;
            }
            break;
        case 6:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_10_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_10_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_10_2 );
                break;
            }
            break;
        case 7:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_11_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_11_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_11_2 );
                break;
            }
            break;
        case 8:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_12_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_12_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_12_2 );
                break;
            }
            break;
        case 9:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_13_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_13_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_13_2 );
                break;
            }
            break;
        case 10:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_14_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_14_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_14_2 );
                break;
            }
            break;
        case 11:
            switch ( status )
            {
            case 0:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_34_0 );
                break;
            case 1:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_34_1 );
                break;
            case 2:
                icon = activity.getResources()
                        .getDrawable( R.drawable.me_34_2 );
                break;
            }
            break;
        }
        return icon;
    }

    /**
     * Self uses background 0, friends and contacts share background 1, and both second-degree
     * relations share background 2. Any other relation returns null.
     */
    public static Drawable getTitleBackground( Activity activity , int relation )
    {
        Drawable bg = null;
        switch ( relation )
        {
        case Friend.REL_SELF:
            bg = activity.getResources()
                    .getDrawable( R.drawable.bid_other_title_bg_0 );
            break;
        case Friend.REL_FRIEND:
            bg = activity.getResources()
                    .getDrawable( R.drawable.bid_other_title_bg_1 );
            break;
        case Friend.REL_CONTACT:
            bg = activity.getResources()
                    .getDrawable( R.drawable.bid_other_title_bg_1 );
            break;
        case Friend.REL_DEGREE2:
            bg = activity.getResources()
                    .getDrawable( R.drawable.bid_other_title_bg_2 );
            break;
        case Friend.REL_SYSTEM_DEGREE2:
            bg = activity.getResources()
                    .getDrawable( R.drawable.bid_other_title_bg_2 );
            break;
        }
        return bg;
    }

    public static Drawable getDefaultMeDrawable( Activity activity , int id )
    {
        // Status 2 is used as the default, so ids outside 1 to 11 still return null.
        return UserActions.getMeIconDrawable( activity , id , 2 );
    }

    public static void repayOverdueLoan( BaseFragment fragment ,
            final OverdueLoaner loaner )
    {
        // A null loaner is ignored without any message.
        if ( loaner == null )
        {
            return;
        }
        BigDecimal repayAmount = new BigDecimal( loaner.getTotalRepayAmount() );
        // BigDecimal.compareTo ignores scale, so a balance of 500.00 against a repay amount of 500
        // counts as enough and takes the repay path.
        if ( loaner.getUserMoney().getBalanceAmount()
                .compareTo( repayAmount ) >= 0 )
        {
            fragment.showProgressDialog( fragment.getActivity() , "正在提交..." );
            new RepayTask( fragment ).execute( new String[0] );
        }
        else
        {
            // 钱不够，提示充值
            BigDecimal needRecharge = repayAmount.subtract( loaner
                    .getUserMoney().getBalanceAmount() );

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    fragment.getActivity() );
            builder.setMessage( "你的余额不足，请先进行充值 " );
            builder.setTitle( "提示" );
            builder.setPositiveButton( "马上充值" , new ConfirmRepayListener( fragment ,
                    needRecharge ) );
            builder.setNegativeButton( "取消" , new DismissOnClickListener() );

            builder.create().show();
        }
    }

    public static void openContactDetail( BaseFragment fragment , Friend friend )
    {
        Map<String , Serializable> map = new HashMap<String , Serializable>();
        map.put( "friend" , friend );
        fragment.startActivity( ContactsUserDetail.class , map );
    }

    public static void openContactDetail( BaseActivity activity , Friend friend )
    {
        Map<String , Serializable> map = new HashMap<String , Serializable>();
        map.put( "friend" , friend );
        activity.startActivity( ContactsUserDetail.class , map );
    }

    public static void requestPasswordCaptcha( String mobile ,
            BaseActivity activity )
    {
        // The last-send time is keyed by "2" followed by the mobile number, so "555" uses the key
        // "2555". Within CAPTCHA_INTERVAL_MS of the last send, the captcha screen is opened
        // directly and no new code is requested.
        if ( System.currentTimeMillis()
                - AccountUtils.getLastSendTime( activity , "2" + mobile ) < AccountUtils.CAPTCHA_INTERVAL_MS )
        {
            Map<String , Serializable> bundle = new HashMap<String , Serializable>();
            bundle.put( "mobile" , mobile );
            activity.startActivity( GetPasswordCaptchaActivity.class , bundle );
            return;
        }
        // Outside the interval a new captcha request is sent instead of opening the screen
        // directly.
        new SendPasswordCaptchaTask( activity , mobile ).execute( new String[0] );
    }

    public static void openBankCards( BaseFragment fragment )
    {
        fragment.showProgressDialog( fragment.getActivity() );
        new OpenBankCardsTask( fragment ).execute( new String[0] );
    }
}
