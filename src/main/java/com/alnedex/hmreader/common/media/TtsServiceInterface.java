/*
 * Defines the commands a text-to-speech playback service accepts, plus a Binder stub that decodes
 * transactions into calls on them. The sender writes the interface token and then each argument in
 * a fixed order. onTransact verifies the token, rebuilds the arguments from the parcel, calls the
 * matching abstract method and writes a no-exception reply. The paragraph array is the only value
 * the stub sends back. Subclasses provide the speech behaviour, and the stub holds no state beyond
 * its Binder registration.
 */
package com.alnedex.hmreader.common.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

public interface TtsServiceInterface extends IInterface {

    public void start();

    /**
     * The stub writes paragraphs into the reply after this call returns, so any changes the
     * implementation makes to the array travel back to the caller.
     */
    public void playArticles(Book book, Article article, List<Article> articles, int[] paragraphs, boolean autoPlayNext);

    public void seekToAnchor(Anchor anchor);

    public void setRate(int rate);

    public void setVoice(int voiceId);

    public void setLoop(boolean loop);

    public void pause();

    public void resume();

    public void setPaused(boolean paused);

    public void release();

    public abstract static class TtsServiceStub extends Binder implements TtsServiceInterface {

        public TtsServiceStub() {
            // Binds this object to the descriptor, which must match exactly what senders write as
            // their interface token.
            this.attachInterface(this, "com.alnedex.hmreader.common.media.ITTSServiceInterface");
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Numbering differs from declaration order: 1 is playArticles, 2 setRate, 3
            // seekToAnchor, 4 start, 5 setPaused, 6 resume, 7 pause, 8 setLoop, 9 release and 10
            // setVoice. Senders must use the same codes.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    Book book;
                    // An int flag of 0 means a null book and no further bytes. Any other value
                    // means a Book follows, read by its CREATOR. The article below uses the same
                    // scheme.
                    if (0 != data.readInt()) {
                        book = Book.CREATOR.createFromParcel(data);
                    } else {
                        book = null;
                    }

                    Article article;
                    if (0 != data.readInt()) {
                        article = Article.CREATOR.createFromParcel(data);
                    } else {
                        article = null;
                    }

                    // The list and the array each carry their own length prefix. A null list or
                    // array from the sender is read back as null.
                    List<Article> articles = data.createTypedArrayList(Article.CREATOR);
                    int[] paragraphs = data.createIntArray();
                    // The final int is the auto-play flag, where any non-zero value means true.
                    this.playArticles(book, article, articles, paragraphs, 0 != data.readInt());
                    reply.writeNoException();
                    // This is written after writeNoException because the receiving side reads the
                    // exception header first. The array's possibly updated contents, or null,
                    // follow it.
                    reply.writeIntArray(paragraphs);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.setRate(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    Anchor anchor;
                    // The anchor uses the same scheme: a 0 flag gives null, any other value means
                    // an Anchor follows.
                    if (0 != data.readInt()) {
                        anchor = Anchor.CREATOR.createFromParcel(data);
                    } else {
                        anchor = null;
                    }

                    this.seekToAnchor(anchor);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    // The boolean crosses as an int, where 0 is false and anything else is true.
                    // setLoop under code 8 uses the same encoding.
                    this.setPaused(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.setLoop(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.ITTSServiceInterface");
                    this.setVoice(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
