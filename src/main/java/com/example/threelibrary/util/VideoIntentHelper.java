/*
 * Turns a RemenBean into a launch of VideoGSYActivity, copying its fields into a Bundle and also
 * attaching the whole bean under "remenBean". Each method tests the same cases in order: from
 * "优酷", from "戏缘", then status "离线", then from "cctv", so a "优酷" item with status "离线" takes the
 * "优酷" branch. Every start goes through App.context with FLAG_ACTIVITY_NEW_TASK, the flag needed
 * when the starting context is not an Activity. openVideoPage and openVideoPageLegacy build the
 * same extras. launchVideoWithCheck omits videoUrl, reads parentMId from getParentMId in every
 * branch, and first warns in debug builds when that value is empty.
 */
package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.App;
import com.example.threelibrary.video.VideoGSYActivity;
import com.jgl.baselibrary.model.RemenBean;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly.
 */
abstract public class VideoIntentHelper extends UserNavigator {
    /**
     * Bean fields are read without a null check, so remenBean must not be null; when no case
     * matches, or from is "优酷原生", no activity starts.
     */
    public static void openVideoPage(RemenBean remenBean) {
        // Within this method, only this branch takes parentMId from getParentMId, title from
        // getTitle and status from the bean; the other branches use getmId, getName and a fixed
        // status.
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            // Detail endpoint built from the item id: with mId "42" the value is apiBaseUrl +
            // "/xiquDetail/42".
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            // vIndex and fun go in as ints; all other keys are strings.
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getTitle());
            // Status is copied as is, so an offline "优酷" item is sent with "离线" here, but without
            // the extra mId key the offline branch adds.
            bundle.putString("status", remenBean.getStatus());

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtras(bundle);
            // The full bean is attached in addition to the flat keys copied above.
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            // parentMId and the id inside url are the same value here.
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            // A "戏缘" item whose status is "离线" still gets "在线" here, because this branch is tested
            // before the status check.
            bundle.putString("status", "在线");

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());

            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());

            // Only the offline branches add a separate "mId" key.
            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());

            intent.putExtra("remenBean", remenBean);

            // fun is put before putExtras, which copies the bundle's entries at call time; moving
            // it below putExtras would drop it from the intent.
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("优酷原生".equals(remenBean.getFrom())) {
            TrStatic.showToasty("没有设置视频From");
        }
    }

    /**
     * Same cases and extras as openVideoPage, except that "优酷原生" produces no toast, so nothing at
     * all happens for it.
     */
    public static void openVideoPageLegacy(RemenBean remenBean) {
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getTitle());
            bundle.putString("status", remenBean.getStatus());

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());

            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());

            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());

            intent.putExtra("remenBean", remenBean);

            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");

            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());

            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("优酷原生".equals(remenBean.getFrom())) {
        }
    }

    /**
     * Plain delegate; callers of either name get the checked behaviour.
     */
    public static void launchVideo(RemenBean remenBean) {
        launchVideoWithCheck(remenBean);
    }
    /**
     * Unlike openVideoPage, no branch here puts a videoUrl key, and every branch takes parentMId
     * from getParentMId; the video address is reachable only through the attached remenBean.
     */
    public static void launchVideoWithCheck(RemenBean remenBean) {
        // A missing parentMId only triggers a toast in debug builds; the launch goes ahead either
        // way and carries that value.
        if (StringUtils.isEmpty(remenBean.getParentMId())) {
            if (App.isDebug) {
                TrStatic.showToasty("缺少parentMId");
            }
        }

        // Same extras as the first branch of openVideoPage, minus videoUrl.
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getTitle());
            bundle.putString("status", remenBean.getStatus());
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());
            intent.putExtra("remenBean", remenBean);
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(App.context, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiBaseUrl + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        }
        else if ("优酷原生".equals(remenBean.getFrom())) {
        }
    }


}
