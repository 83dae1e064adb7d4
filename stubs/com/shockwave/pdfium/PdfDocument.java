/*
 * Holds page sizes only; the library's document wraps a native handle.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

import java.util.List;

// Stand-in for the native PDF renderer (pdfium): an opened document, i.e. the size of each page.
public class PdfDocument {
    final List<Size> pages;

    PdfDocument(List<Size> pages) {
        this.pages = pages;
    }

    // Document information (title, author ...); the stand-in reads none.
    public static class Meta {
    }

    // An outline entry; the stand-in reads no outline.
    public static class Bookmark {
    }

    // A link on a page; the stand-in finds none, the viewer reads these three.
    public static class Link {
        private RectF bounds;
        private Integer destPageIdx;
        private String uri;

        public RectF getBounds() { return bounds; }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }
    }
}
