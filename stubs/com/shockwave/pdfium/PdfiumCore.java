// Stand-in for the native PDF renderer (pdfium): see the class comment below.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the native PDF renderer (pdfium), which can't load on the JVM: only what the pdf
// viewer calls. It reads the file, counts its page objects ("/Type /Page", not "/Pages") and takes
// each page's size from its MediaBox (else the document's first one, else A4), in points; pages
// render blank (white). No outline, no links.
public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return newDocument(out.toByteArray(), password);
        }
    }

    /**
     * The password is ignored here; the library passes it to pdfium to open encrypted files.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.contains("%PDF")) throw new IOException("File is not a PDF");
        Matcher box = MEDIA_BOX.matcher(text);
        Size fallback = box.find() ? size(box) : new Size(595, 842);
        List<Size> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (!PAGE.matcher(body).find()) continue;
            Matcher own = MEDIA_BOX.matcher(body);
            pages.add(own.find() ? size(own) : fallback);
        }
        if (pages.isEmpty()) throw new IOException("PDF has no pages");
        return new PdfDocument(pages);
    }

    private static Size size(Matcher box) {
        float w = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
        float h = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
        return new Size(Math.round(Math.abs(w)), Math.round(Math.abs(h)));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return doc.pages.get(index);
    }

    /**
     * Returns the index as the handle, whereas the library loads the page natively and returns a
     * pointer.
     */
    public long openPage(PdfDocument doc, int index) {
        return index;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int index, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Only clears the bitmap; the library draws the page content into the given area.
        bitmap.eraseColor(Color.WHITE);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int index) {
        return Collections.emptyList();
    }

    // Page coordinates (points, origin bottom left) to the drawn area's pixels.
    public RectF mapRectToDevice(PdfDocument doc, int index, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        // rotate is ignored here; the library applies the given page rotation.
        Size page = doc.pages.get(index);
        float sx = (float) sizeX / page.getWidth(), sy = (float) sizeY / page.getHeight();
        return new RectF(startX + coords.left * sx, startY + (page.getHeight() - coords.top) * sy,
                startX + coords.right * sx, startY + (page.getHeight() - coords.bottom) * sy);
    }

    /**
     * Does nothing here; the library frees the native document.
     */
    public void closeDocument(PdfDocument doc) {
    }
}
