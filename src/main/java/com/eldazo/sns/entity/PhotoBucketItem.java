/*
 * Plain photo-bucket record: a bucket name, a path and an int num.
 */
package com.eldazo.sns.entity;

public class PhotoBucketItem  {
	public int num;
	public String path;
	public String bucket_name;
}
