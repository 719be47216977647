/*
 * Submits one answer to a travel-program validation question and reports whether it was accepted.
 * perform sends program id, question id and answer in the body, and also keeps the question id and
 * answer in parameters. When the result arrives, getQuestionId reads the id back so the caller can
 * tell which question the response belongs to, and isSuccess checks the reported status.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ValidateTravelProgramQAResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class ValidateTravelProgramQA extends BaseClass {

    private static class MetaData {

        private static final String TRAVEL_PROGRAM_ID = "travelProgramId";
        private static final String QUESTION_ID = "questionId";
        private static final String ANSWER = "answer";
    }

    @SerializedName(value = "ValidateTravelProgramQAResult")
    public ValidateTravelProgramQAResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<ValidateTravelProgramQA>> perform(long travelProgramId, long questionId, String answer) {

        Bundle parameters = new Bundle();
        // The program id is not kept in parameters; only question id and answer are stored for
        // reading back.
        parameters.putLong(MetaData.QUESTION_ID, questionId);
        parameters.putString(MetaData.ANSWER, answer);

        Bundle body = new Bundle();
        body.putLong(MetaData.TRAVEL_PROGRAM_ID, travelProgramId);
        body.putLong(MetaData.QUESTION_ID, questionId);
        body.putString(MetaData.ANSWER, answer);

        return new Tasks.Builder<>(ValidateTravelProgramQA.class)
                .setUrl(AppGlobals.getValidateTravelProgramQA())
                .setParameters(parameters)
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Status must equal SUCCESS exactly, case included.
        return payload != null && payload.info.status.equals("SUCCESS");
    }

    public long getQuestionId() {
        // Bundle.getLong returns 0 when the key is missing.
        return parameters.getLong(MetaData.QUESTION_ID);
    }
}
