/*
 * Groups installed engine packages into families that share a minor version code from
 * CommonUtils.getMinorVerCode. Families are kept in descending order of that code, and each family
 * keeps its ZeusInfo entries in descending order of versionStrToNum of the version name. addNew
 * drops null or mismatched input, finds the matching family or inserts a new one at its sorted
 * place, and then inserts the package into that family. Iterators expose both levels in that
 * order.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.baidu.webkit.sdk.internal.CommonUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CompatZeusEngineGroup {

    public static class ZeusInfo {
        private String mZeusVerName = null;
        private String mZeusLibPath = null;
        private ResolveInfo mResolveInfo = null;

        public ZeusInfo(Context context, String zeusVerName, ResolveInfo resolveInfo) {
            mZeusVerName = zeusVerName;
            mResolveInfo = resolveInfo;
            // Derived from the package name of the resolved activity, so resolveInfo and its
            // activityInfo must be non-null.
            mZeusLibPath = UtilsZeus.getDownloadLibPathForPkg(context, resolveInfo.activityInfo.packageName);
        }

        public String getZeusVerName() {
            return mZeusVerName;
        }

        public String getZeusLibPath() {
            return mZeusLibPath;
        }

        public ResolveInfo getResolveInfo() {
            return mResolveInfo;
        }
    }

    public static class ZeusFamily {
        private String mZeusVerCode = null;
        private List<ZeusInfo> mZeusInfoList = null;

        public ZeusFamily(String zeusVerCode) {
            mZeusVerCode = zeusVerCode;
            mZeusInfoList = new LinkedList<ZeusInfo>();
        }

        public void addNewZeusInfo(ZeusInfo zeusInfoNew) {
            if (null == zeusInfoNew) {
                return;
            }
            // Insertion point is the first entry whose number is not above the new one; for
            // example, numbers 30, 20 and new 25 give index 1, and an equal number goes before the
            // existing entry.
            int index = 0;

            Iterator<ZeusInfo> iterator = iterator();
            while (iterator.hasNext()) {
                ZeusInfo zeusInfoCur = iterator.next();
                long verNew = CommonUtils.versionStrToNum(zeusInfoNew.getZeusVerName());
                if (verNew >= CommonUtils.versionStrToNum(zeusInfoCur.getZeusVerName())) {
                    // 将新引擎放到合适的位置
                    break;
                }
                ++index;
            }
            addNewZeusInfo(index, zeusInfoNew);
        }

        private void addNewZeusInfo(int index, ZeusInfo zeusInfoNew) {
            mZeusInfoList.add(index, zeusInfoNew);
        }

        public String getZeusVerCode() {
            return mZeusVerCode;
        }

        public Iterator<ZeusInfo> iterator() {
            return mZeusInfoList.iterator();
        }
    }

    private List<ZeusFamily> mZeusFamily;

    public CompatZeusEngineGroup() {
        mZeusFamily = new LinkedList<ZeusFamily>();
    }

    public void addNew(Context context, String zeusVerName, String zeusVerCode, ResolveInfo resolveInfo) {
        if (null == zeusVerName || null == zeusVerCode || null == resolveInfo) {
            return;
        }
        // Drops packages whose version code and name fail WebKitVersionZeus.isFrameAndKernelMatch
        // with false passed as the third argument.
        if (!WebKitVersionZeus.isFrameAndKernelMatch(zeusVerCode, zeusVerName, false)) {
            return;
        }

        // Families are scanned in descending order of minor code: for existing 5 and 3, new 3
        // joins the second family, new 4 inserts at index 1, new 6 at 0 and new 2 at the end.
        int index = 0;
        long minorVerCodeNew = CommonUtils.getMinorVerCode(zeusVerCode);
        Iterator<ZeusFamily> iterator = iterator();
        while (iterator.hasNext()) {
            ZeusFamily zeusFamilyCur = iterator.next();
            long minorVerCodeCur = CommonUtils.getMinorVerCode(zeusFamilyCur.getZeusVerCode());
            // 找到了该家族
            if (minorVerCodeNew == minorVerCodeCur) {
                addNewZeusInfo(zeusFamilyCur, context, zeusVerName, resolveInfo);
                return;
            }
            if (minorVerCodeNew > minorVerCodeCur) {
                break;
            }
            ++index;
        }
        addNewZeusFamily(index, context, zeusVerName, zeusVerCode, resolveInfo);
    }

    private void addNewZeusFamily(int index, Context context,
            String zeusVerName, String zeusVerCode,
            ResolveInfo resolveInfo) {
        // The family keeps the full version code of the package that created it; later members
        // match only on its minor code.
        ZeusFamily zeusFamilyNew = new ZeusFamily(zeusVerCode);
        mZeusFamily.add(index, zeusFamilyNew);
        addNewZeusInfo(zeusFamilyNew, context, zeusVerName, resolveInfo);
    }

    private void addNewZeusInfo(ZeusFamily zeusFamily, Context context,
            String zeusVerName,
            ResolveInfo resolveInfo) {
        ZeusInfo zeusInfoNew = new ZeusInfo(context, zeusVerName, resolveInfo);
        zeusFamily.addNewZeusInfo(zeusInfoNew);
    }

    public Iterator<ZeusFamily> iterator() {
        return mZeusFamily.iterator();
    }
}
