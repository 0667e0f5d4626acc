/*
 * Background job that builds and sends a reply. It converts the edit text with TextUtil.format and
 * then TextConverter.convert, and compresses each path in the owner's selectedPictures into a JPEG
 * PicInfo. It then calls GroupRequests.newReply for the owner's group and post, with
 * PostInfoView$18$1$1 as the listener.
 */
package com.veltevio.sdk.group.post2;

import android.widget.EditText;

import com.google.protobuf.ByteString;
import com.veltevio.sdk.group.request.GroupRequests;
import com.app.protocol.FileType;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.BitmapUtils;
import com.garrofen.utils.TextUtil;

import java.util.Vector;

class PostInfoView$18$1
  implements Runnable
{
  final PostInfoView$18 parent;
  final EditText text;

  PostInfoView$18$1(PostInfoView$18 param18, EditText paramEditText)
  {
    parent = param18;
    text = paramEditText;
  }

  @Override
  public void run()
  {
    String str = TextConverter.convert(TextUtil.format(parent.owner.context, text.getText().toString()), parent.owner.context);
    // This stays null when no pictures are selected, so the reply is sent without a picture array.
    PicInfo[] arrayOfPicInfo = null;
    if (parent.owner.selectedPictures.size() > 0)
    {
      // Compress each selected picture and attach it to the reply
      arrayOfPicInfo = new PicInfo[parent.owner.selectedPictures.size()];
      int i = 0;
      for (String str2 : (Vector<String>) parent.owner.selectedPictures)
      {
        try
        {
          // Each path is compressed with the arguments 960 and 80; a path whose result is null
          // gets no PicInfo built for its slot.
          byte[] arrayOfByte = BitmapUtils.compress(parent.owner.context, str2, 960, 80);
          if (arrayOfByte != null)
          {
            int[] arrayOfInt = BitmapUtils.getImageSize(parent.owner.context, str2);
            // getImageSize is read with width at index 0 and height at index 1; the picture's id
            // is its running position i.
            arrayOfPicInfo[i] = PicInfo.newBuilder().setData(ByteString.copyFrom(arrayOfByte)).setFileType(FileType.FT_JPG).setHeight(arrayOfInt[1]).setWidth(arrayOfInt[0]).setId(i).build();
          }
          i++;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    // The group id and post id come from the owner's postInfo, and the third argument is fixed at
    // 0.
    GroupRequests.newReply(parent.owner.postInfo.getGroup().getGroupId(), parent.owner.postInfo.getPostId(), 0, str, arrayOfPicInfo, new PostInfoView$18$1$1(this));
  }
}
