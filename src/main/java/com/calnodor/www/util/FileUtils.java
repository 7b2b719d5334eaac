/*
 * Static helpers that count, size, describe, rename and delete files. They walk the directory tree
 * recursively when given a directory.
 */
package com.calnodor.www.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FileUtils {
	/**
	 * Counts non-directory entries at any depth. Returns 0 for a plain file, and returns -1 as
	 * soon as any nested subdirectory is unreadable.
	 */
	public static long getFileCount(File f) {// 递归求取目录文件个数
		long size = 0;
		if (f.isDirectory()) {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					if (!flist[i].canRead())
						return -1;
					long temp = getFileCount(flist[i]);
					if (temp < 0)
						return -1;
					size = size + temp;
				} else
					size++;
			}
		}
		return size;
	}

	/**
	 * Sums file lengths recursively. Any exception at one level, such as a null listing for a
	 * plain file, makes that level report 0.
	 */
	public static long getFileSizes(File f) {// 取得文件夹大小
		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}

	public static long getFileSize(File f) {// 取得文件大小
		long size = 0;
		size = f.length();
		return size;
	}

	/**
	 * Picks the largest unit below the next power of 1024 and formats with two decimals. Example:
	 * 1536 gives 1536/1024 = 1.5, shown as 1.50K, and 500 gives 500.00B. Zero is special-cased
	 * because #.00 would print .00.
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
			if (fileS == 0) {
				fileSizeString = "0B";
			}
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public static String getFileInfo(File file) {
		String info = "是否可读: " + file.canRead() + "\n";
		info += "是否可写: " + file.canWrite() + "\n";
		info += "路径: " + file.getAbsolutePath() + "\n";
		info += "是否为隐藏文件: " + file.isHidden() + "\n";
		info += "最后修改时间: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file
						.lastModified()) + "\n";
		info += "Loading...\n";
		return info;
	}

	/**
	 * 文件重命名
	 * 
	 * @param outFile
	 *            源文件
	 * @param newPath
	 *            新文件名
	 * @return 是否重命名成功
	 */
	public static boolean reName(File outFile, String newPath) {
		// The new name is resolved inside the same parent directory, so the file is renamed in
		// place rather than moved.
		File newFile = new File(outFile.getParent() + "/" + newPath);
		// 修改文件名
		return outFile.renameTo(newFile);
	}

	/**
	 * Returns true when the file is absent, the delete result for a plain file, and true for a
	 * directory after deleting its files and recursing into its subdirectories.
	 */
	public static boolean deleteFile(File file) {
		boolean flag = true;
		if (file.exists()) {
			if (file.isFile()) {
				flag = file.delete();
			} else {
				File[] fileList = file.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isFile()) {
						fileList[i].delete();

					} else {
						deleteFile(fileList[i]);
					}
				}

			}
		}
		return flag;
	}

}
