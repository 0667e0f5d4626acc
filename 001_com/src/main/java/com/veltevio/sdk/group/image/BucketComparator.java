/*
 * Orders AlbumBucket objects by image count, largest first: a bucket of 30 against one of 5 gives
 * -1, while equal counts or a null argument give 0.
 */
package com.veltevio.sdk.group.image;

import java.util.Comparator;

class BucketComparator implements Comparator
{
	final ImageRepository owner;

	BucketComparator(ImageRepository repository)
	{
		this.owner = repository;
	}

	public int compare(Object o1, Object o2)
	{
		return compareBuckets((AlbumBucket) o1, (AlbumBucket) o2);
	}

	public int compareBuckets(AlbumBucket o1, AlbumBucket o2)
	{
		int result = 0;
		if (o1 != null && o2 != null)
		{
			if (o1.getImages().size() > o2.getImages().size())
			{
				result = -1;
			}
			else if (o1.getImages().size() < o2.getImages().size())
			{
				result = 1;
			}
		}
		return result;
	}
}
