import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.Predicate;

import tw.com.branenor.commons.converter.jsr310.MinguoDateConverter;
import tw.com.branenor.commons.json.jackson.JacksonObjectMapper;
import tw.com.branenor.commons.time.WorkDate;

/**
 * Uses three of the library's classes and prints what they return.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    // Minguo text to a date: year 113 is 2024
    System.out.println("113-02-29 is " + LocalDate.from(new MinguoDateConverter().convert("113-02-29")));

    // five working days after a Friday, weekends off
    Predicate<LocalDate> weekend = d -> d.getDayOfWeek().getValue() >= DayOfWeek.SATURDAY.getValue();
    System.out.println("5 work days after 2024-03-01: " + WorkDate.of(2024, 3, 1, weekend).plusDays(5));

    // numbers written with commas
    Bill bill = new JacksonObjectMapper().readValue("{\"amount\":\"12,345.50\"}", Bill.class);
    System.out.println("amount read from \"12,345.50\": " + bill.amount);
  }

  public static class Bill {
    public BigDecimal amount;
  }

}
