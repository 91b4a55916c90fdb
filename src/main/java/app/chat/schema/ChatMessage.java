package app.chat.schema;

import sdk.core.data.db.ChatBase;

/**
 * One row of chat_message_table: a message of a conversation (the group id is its receiver).
 */
public class ChatMessage extends ChatBase {
}
