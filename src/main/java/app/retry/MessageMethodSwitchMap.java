package app.retry;

class MessageMethodSwitchMap {
}
