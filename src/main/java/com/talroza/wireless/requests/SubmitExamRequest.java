/*
 * Submits answered quiz items to the "quizresults" api as an XML body. The constructor keeps the
 * list and serializes it at once, so changes made to the items afterwards are not reflected.
 * setupApiProperty passes the stored XML to setPostXml.
 */
package com.talroza.wireless.requests;

import android.util.Xml;

import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.utils.PersistentUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SubmitExamRequest extends BizRequest {
    List<QuizItem> quizItems;
    String resultXml;
    int resultCount;

    public SubmitExamRequest(ArrayList<QuizItem> items) {
        setApi("quizresults");
        quizItems = items;
        resultXml = buildResultXml();
    }
    
    private String buildResultXml(){
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSer = Xml.newSerializer();
        try {
            xmlSer.setOutput(writer);
            xmlSer.startDocument("utf-8",null);//xml头
            xmlSer.startTag("", "quizResults");
            xmlSer.startTag("","results");
            // An empty list yields an empty results element.
            int s = quizItems.size();
            // Read once per build from stored preferences and written into every result, so all
            // items share the same category id.
            String categoryId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
            for (int i = 0; i < s; i++) {
                QuizItem item = quizItems.get(i);
                // Each item becomes one QuizResult holding its id, category, answer, correctness
                // and score as text; two items give two QuizResult children under results.
                xmlSer.startTag("","QuizResult");
                xmlSer.startTag("", "quizItemId");
                xmlSer.text(String.valueOf(item.id));
                xmlSer.endTag("", "quizItemId");
                xmlSer.startTag("", "categoryId");
                xmlSer.text(categoryId);
                xmlSer.endTag("", "categoryId");
                xmlSer.startTag("", "answer");
                xmlSer.text(String.valueOf(item.getAnswer()));
                xmlSer.endTag("", "answer");
                xmlSer.startTag("", "isCorrect");
                xmlSer.text(String.valueOf(item.isCorrect));
                xmlSer.endTag("", "isCorrect");
                xmlSer.startTag("", "score");
                xmlSer.text(String.valueOf(item.score));
                xmlSer.endTag("", "score");
                xmlSer.endTag("","QuizResult");
            }
            xmlSer.endTag("","results");
            xmlSer.endTag("", "quizResults");
            xmlSer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the partial text if serialization throws, since the exception is only printed.
        return writer.toString();
    }
    
    @Override
    protected void setupApiProperty() {
        super.setupApiProperty();

        mApiProperty.setPostXml(resultXml);
    }
}
