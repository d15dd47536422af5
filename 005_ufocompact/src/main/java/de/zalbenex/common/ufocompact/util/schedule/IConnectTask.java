package de.zalbenex.common.ufocompact.util.schedule;

/**
 * A task that needs a connection. The scheduler connects before the task
 * is performed and disconnects afterwards.
 * 
 */   
public interface IConnectTask extends ITask
{
  /**
   * Connect to network host.
   * @return true if connection is established otherwise false.
   */
  boolean connect();
  
  /**
   * Must be implemented and free all system resources.
   */
  void disconnect();
}
