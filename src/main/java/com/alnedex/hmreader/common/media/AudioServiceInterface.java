/*
 * Defines the commands an audio playback service accepts, plus a Binder stub that turns incoming
 * transactions into calls on those commands. A caller sends a transaction code and a parcel.
 * onTransact checks the interface token, reads the arguments in a fixed order, calls the matching
 * abstract method on the concrete subclass and writes an empty no-exception reply. Subclasses
 * supply all playback behaviour, and the stub keeps no state beyond its Binder registration.
 */
package com.alnedex.hmreader.common.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;

public interface AudioServiceInterface extends IInterface {

    public void play();

    public void pause();

    public void stop();

    public void playNext();

    public void playPrevious();

    /**
     * The stub reads this single int straight from the parcel under code 2 and passes it on
     * unchanged, with no range check.
     */
    public void seekTo(int percent);

    /**
     * Either object argument may arrive as null, because the stub decodes each one behind a
     * presence flag.
     */
    public void playBook(Book book,
                                AudioChapter audioChapter,
                                long position,
                                boolean autoPlayNext);

    public abstract static class AudioServiceStub extends Binder implements AudioServiceInterface {

        public AudioServiceStub() {
            // Binds this object to the descriptor string, so a lookup in the same process by that
            // string returns the object itself. enforceInterface checks the same exact string, and
            // INTERFACE_TRANSACTION reports it.
            this.attachInterface(this, "com.alnedex.hmreader.common.media.IAudioServiceInterface");
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes do not follow declaration order: 1 is play, 2 seekTo, 3 pause, 4 stop, 5
            // playNext, 6 playPrevious and 7 playBook. A sender must use the same numbering, or
            // its call runs the wrong method.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    return true;
                }
                case 1: {
                    // A parcel whose interface token differs from the descriptor is rejected here,
                    // before any command runs.
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.playNext();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    this.playPrevious();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.alnedex.hmreader.common.media.IAudioServiceInterface");
                    Book book;
                    // Each object is preceded by an int flag. A 0 means null and nothing follows;
                    // any other value means the object's fields follow and are read by its
                    // CREATOR.
                    if (0 != data.readInt()) {
                        book = Book.CREATOR.createFromParcel(data);
                    } else {
                        book = null;
                    }

                    AudioChapter audioChapter;
                    if (0 != data.readInt()) {
                        audioChapter = AudioChapter.CREATOR.createFromParcel(data);
                    } else {
                        audioChapter = null;
                    }

                    // The reads must match the sender's write order exactly: book flag and book,
                    // chapter flag and chapter, the long position, then an int where any non-zero
                    // value means auto-play next.
                    long position = data.readLong();
                    this.playBook(book, audioChapter, position, 0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
